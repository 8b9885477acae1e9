// Stand-in for ShowCaseView (not served by any registry): only the members this app calls.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
