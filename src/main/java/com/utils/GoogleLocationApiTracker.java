package com.utils;

/**
 * Only held as a field by EventDetailCollapse; location tracking is done by LocationService.
 */
public class GoogleLocationApiTracker {
}
