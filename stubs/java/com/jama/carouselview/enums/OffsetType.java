// Stand-in for jama CarouselView (not served by any registry): only the members this app calls.
package com.jama.carouselview.enums;

/**
 * Where an item rests after a swipe: START keeps the first item at the left edge, CENTER pads the
 * row so every item, the first and last included, can rest in the middle.
 */
public enum OffsetType {
    START,
    CENTER
}
