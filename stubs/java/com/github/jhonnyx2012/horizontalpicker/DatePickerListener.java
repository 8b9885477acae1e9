// Stand-in for jhonnyx2012 HorizontalPicker (not served by any registry): only the members this app calls.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
