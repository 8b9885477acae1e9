// Stand-in for jama CarouselView (not served by any registry): only the members this app calls.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
