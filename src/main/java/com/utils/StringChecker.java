package com.utils;

/**
 * Blank means null, empty or only whitespace. The text "null" is not blank. Takes any text, as
 * some callers pass an EditText's Editable.
 */
public class StringChecker {

    public static boolean isBlank(CharSequence value) {
        // trim removes only characters up to U+0020, so a no-break space counts as text.
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }
}
