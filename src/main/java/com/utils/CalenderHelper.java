/*
 * Reads and writes the device calendar through CalendarContract's content provider. It lists
 * calendars by display name, inserts an event with an optional alert reminder, and checks whether
 * an event with a given location and exact times exists. Each method checks a calendar permission
 * before touching the provider; only listOfCalendarId also asks the user for it.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;

import java.util.Hashtable;
import java.util.TimeZone;

public class CalenderHelper {


    /**
     * Returns a map from display name to calendar id as a string. It returns null when the
     * permission check fails (after asking for permission) or when no calendars exist. Two
     * calendars with the same name leave only the last id read.
     */
    public static Hashtable listOfCalendarId(Activity activity) {
            String [] calendarProjection = new String[] {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        };
        Cursor calendarCursor = null;

        if(PermissionHandler.checkPermission(activity , 2)) {

            Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
            calendarCursor = activity.getContentResolver().query(calendarUri, calendarProjection, null, null, null);
            if (calendarCursor.moveToFirst()) {
                int nameCol = calendarCursor.getColumnIndex(calendarProjection[1]);
                int idCol = calendarCursor.getColumnIndex(calendarProjection[0]);
                Hashtable calendarList = new Hashtable();
                do {
                    // Hashtable rejects null keys and values, so a calendar with no display name
                    // would throw here.
                    calendarList.put(calendarCursor.getString(nameCol), calendarCursor.getString(idCol));

                }
                while (calendarCursor.moveToNext());
                calendarCursor.close();
                return calendarList;
            }

        }else {
           PermissionHandler.askForPermission(2,activity);
        }
        return null;
    }

    /**
     * Times are milliseconds since the epoch, as CalendarContract expects, and the event takes the
     * device's default time zone. minute_before is used only when reminder is true.
     */
    public static void MakeNewCalendarEntry(Activity activity,String title,String detail,String location,long dateStart,long dateE,boolean allday,boolean reminder,int calendarId,int minute_before) {
        ContentResolver cr = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART,dateStart);
        values.put(CalendarContract.Events.EVENT_LOCATION,location);
        values.put(CalendarContract.Events.DTEND,dateE);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, detail);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.STATUS,CalendarContract.Events.STATUS_CONFIRMED);
        if(allday) values.put(CalendarContract.Events.ALL_DAY , true );
        if(reminder) values.put(CalendarContract.Events.HAS_ALARM, true);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());


        // Without WRITE_CALENDAR the method returns silently: nothing is inserted and no
        // permission is requested.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

// get the event ID that is the last element in the Uri
        long eventID = Long.parseLong(uri.getLastPathSegment());
        // The reminder row is linked to the new event's id. For example, minute_before 15 raises
        // an alert fifteen minutes before the start.
        if(reminder){
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
            reminders.put(CalendarContract.Reminders.MINUTES, minute_before);

            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        }
    }

    /**
     * Returns true only if an event at exactly this location has DTSTART and DTEND equal to the
     * given values, compared as decimal strings. For example, dateStart 5000 matches only a stored
     * start of "5000".
     */
    public static  boolean gettingDataFromEventCalender(Activity activity,Long dateStart,Long dateE,String location) {
        ContentResolver contentResolver = activity.getContentResolver();
        String[] calendarDetails = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND
        };


        Uri uri = CalendarContract.Events.CONTENT_URI;
        String selection = CalendarContract.Events.EVENT_LOCATION + " = ? ";
        String[] selectionArgs = new String[] { location};

        // Without READ_CALENDAR this reports that no matching event exists.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Cursor cursor = contentResolver.query(uri, calendarDetails, selection, selectionArgs, null);

        // Stops at the first match; the title column is fetched but not compared.
        while (cursor.moveToNext()){
            String s = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
            String end =   cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND));
            if(s.equals(String.valueOf(dateStart))&&end.equals(String.valueOf(dateE)))
            return true;
        }
        return false;
    }
}
