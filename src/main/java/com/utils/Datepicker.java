package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Splits the server's dates ("2026-12-13") into the parts the screens show: day of month "13",
 * short month name "Dec", year "2026" and short weekday "Sun". Month and weekday names follow the
 * device language. With the "time" type the values are date-times ("2026-12-13 14:30:00"), and
 * startTime/endTime give their times as "02:30 PM" with dateSimpe the start date as "2026-12-13".
 * A value that does not parse leaves its parts null.
 */
public class Datepicker {
    public String eventStartDate;
    public String eventEndDate;
    public String eventStartYear;
    public String eventEndYear;
    public String startTime;
    public String endTime;
    private String eventStartMonth;
    private String eventEndMonth;
    /**
     * The month written after a day range such as "3-5 Dec 2026": the end month.
     */
    private String eventMonth;
    private String eventStartDay;
    private String dateSimpe;

    /**
     * One day: start and end are the same date.
     */
    public Datepicker(String date) {
        this(date, date);
    }

    public Datepicker(String startDate, String endDate) {
        this(startDate, endDate, "date");
    }

    /**
     * type "time" reads date-times and fills startTime, endTime and dateSimpe as well.
     */
    public Datepicker(String start, String end, String type) {
        // Any type other than "time" is read as a plain date. type must not be null, because
        // equals is called on it.
        boolean withTime = type.equals("time");
        // The input is parsed in English so that parsing does not depend on the device locale.
        // Parsing is lenient: out-of-range fields roll over, and text after the pattern is
        // ignored, so a date-time also parses in "date" mode.
        SimpleDateFormat input = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ENGLISH);
        // Start and end are parsed separately. A bad end still leaves the start parts filled, and
        // a bad start still leaves the end parts filled.
        try {
            Date startDate = input.parse(start);
            eventStartDate = format("dd", startDate);
            eventStartMonth = format("MMM", startDate);
            eventStartYear = format("yyyy", startDate);
            eventStartDay = format("EEE", startDate);
            dateSimpe = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(startDate);
            if (withTime) {
                // This is 12-hour time: 14:30:00 gives "02:30 PM" and 00:00:00 gives "12:00 AM".
                startTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date endDate = input.parse(end);
            eventEndDate = format("dd", endDate);
            eventEndMonth = format("MMM", endDate);
            eventEndYear = format("yyyy", endDate);
            // eventMonth copies only the end month. It stays null when the end fails to parse,
            // even if the start parsed.
            eventMonth = eventEndMonth;
            if (withTime) {
                endTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default locale also sets the digits, so some locales may show non-ASCII digits in day
     * and year.
     */
    private String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventStartMonth() {
        return eventStartMonth;
    }

    public String getEventEndMonth() {
        return eventEndMonth;
    }

    public String getEventStartYear() {
        return eventStartYear;
    }

    public String getEventEndYear() {
        return eventEndYear;
    }

    public String getEventMonth() {
        return eventMonth;
    }

    public String getEventStartDay() {
        return eventStartDay;
    }

    public String getDateSimpe() {
        return dateSimpe;
    }
}
