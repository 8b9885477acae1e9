// Stand-in for jama CarouselView (not served by any registry): only the members this app calls.
package com.jama.carouselview.enums;

/**
 * How the page indicator marks the current page: NONE only colours its dot, THIN_WORM also
 * stretches it into a short bar.
 */
public enum IndicatorAnimationType {
    NONE,
    THIN_WORM
}
