// Stand-in for ShowCaseView (not served by any registry): only the members this app calls.
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Where the message box sits across the screen: lined up with the target (auto) or centred.
 */
public enum Gravity {
    auto,
    center
}
