/*
 * Keeps notifications in one SQLite table whose integer primary key is assigned on insert and then
 * used to order, delete and mark rows. addNotification writes a row with status 0, and
 * changeReadNotification sets status to 1 by id. deleteContact removes a row by the id that
 * getAllContacts put into each model, so a model needs an id read back from the table before it
 * can be deleted. Each method opens the database, runs one statement and closes it.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Push notifications kept on the device for the alerts screen, oldest first. status is 0 for
 * unread and 1 for read.
 */
public class NotificationDBHandler extends SQLiteOpenHelper {
    /**
     * Raising the version makes onUpgrade drop the table, losing every stored notification and its
     * read state.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notificationDBHandler.db";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * As an INTEGER PRIMARY KEY, id is SQLite's rowid, so an insert that leaves it out gets a new
     * number, usually one above the current largest id (for example 4 after 1, 2 and 3).
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_ACTION_ID = "action_id";
    private static final String KEY_IMAGE = "image";

    public NotificationDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_TITLE + " TEXT, "
                + KEY_MESSAGE + " TEXT, " + KEY_STATUS + " INTEGER, " + KEY_ACTIVITY + " TEXT, " + KEY_ACTION_ID + " TEXT, "
                + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * Stores a received notification as unread; the row id is assigned here.
     */
    public void addNotification(NotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, notification.getTitle());
        values.put(KEY_MESSAGE, notification.getMessage());
        values.put(KEY_STATUS, 0);
        values.put(KEY_ACTIVITY, notification.getActivity());
        values.put(KEY_ACTION_ID, notification.getActionId());
        values.put(KEY_IMAGE, notification.getImageNotification());
        db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
    }

    public List<NotificationModel> getAllContacts() {
        List<NotificationModel> notifications = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            NotificationModel notification = new NotificationModel();
            // The id read here is the value that deleteContact and changeReadNotification match
            // on.
            notification.setNotificationId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            notification.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
            notification.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
            notification.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
            notification.setActivity(cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY)));
            notification.setActionId(cursor.getString(cursor.getColumnIndex(KEY_ACTION_ID)));
            notification.setImageNotification(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
            notifications.add(notification);
        }
        cursor.close();
        db.close();
        return notifications;
    }

    public int getContactsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries counts every row, read and unread alike.
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATIONS);
        db.close();
        return count;
    }

    public void deleteContact(NotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that is not present changes nothing and raises no error.
        db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?", new String[]{String.valueOf(notification.getNotificationId())});
        db.close();
    }

    /**
     * Marks the notification with this id as read.
     */
    public void changeReadNotification(int notificationId) {
        // An unknown id updates no row, and marking an already read notification again leaves it
        // at 1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, 1);
        db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ?", new String[]{String.valueOf(notificationId)});
        db.close();
    }
}
