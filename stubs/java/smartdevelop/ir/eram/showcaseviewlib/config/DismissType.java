// Stand-in for ShowCaseView (not served by any registry): only the members this app calls.
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Which tap closes a guide: one outside the message box, any tap, one on the target view, or one on
 * the message box itself.
 */
public enum DismissType {
    outside,
    anywhere,
    targetView,
    selfView
}
