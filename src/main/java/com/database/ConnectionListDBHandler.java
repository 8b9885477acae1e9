/*
 * Appends connection rows to a single SQLite table and reads them all back as
 * ExportConntectionModel objects. addConnections and getAllContacts each open the database, run
 * one operation and close it again, so callers handle no connection of their own. Every column,
 * the id included, is TEXT with no key or constraint, so rows are only ever appended and nothing
 * here removes duplicates.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.ExportConntectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the connections export. The database file is exported table by table to a spreadsheet,
 * so the table name is the sheet name and the column names are the sheet headers.
 */
public class ConnectionListDBHandler extends SQLiteOpenHelper {
    /**
     * Raising this version makes onUpgrade drop the table, with every stored row, before
     * recreating it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "connectionListDBHandler.db";
    private static final String TABLE_CONNECTIONS = "Connections";

    /**
     * Id is plain TEXT with no PRIMARY KEY or UNIQUE, so the same id can be inserted more than
     * once.
     */
    private static final String KEY_ID = "Id";
    private static final String KEY_NAME = "Name";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_PHONE = "Phone";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_COMPANY = "Company";
    private static final String KEY_DESIGNATION = "Designation";
    private static final String KEY_CITY = "City";
    private static final String KEY_COUNTRY = "Country";
    private static final String KEY_NOTE = "Note";
    private static final String KEY_SOURCE = "Source";

    public ConnectionListDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this on the first getWritableDatabase or getReadableDatabase call
        // when the database file does not yet exist.
        db.execSQL("CREATE TABLE " + TABLE_CONNECTIONS + " (" + KEY_ID + " TEXT, " + KEY_NAME + " TEXT, "
                + KEY_EMAIL + " TEXT, " + KEY_PHONE + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_COMPANY + " TEXT, "
                + KEY_DESIGNATION + " TEXT, " + KEY_CITY + " TEXT, " + KEY_COUNTRY + " TEXT, " + KEY_NOTE + " TEXT, "
                + KEY_SOURCE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated, so an upgrade discards all saved connections.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONNECTIONS);
        onCreate(db);
    }

    public void addConnections(ExportConntectionModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // If a getter returns null, ContentValues stores SQL NULL for that column rather than
        // skipping it.
        values.put(KEY_ID, model.getId());
        values.put(KEY_NAME, model.getName());
        values.put(KEY_EMAIL, model.getEmail());
        values.put(KEY_PHONE, model.getPhone());
        values.put(KEY_TITLE, model.getTitle());
        values.put(KEY_COMPANY, model.getCompany());
        values.put(KEY_DESIGNATION, model.getDesignation());
        values.put(KEY_CITY, model.getCityName());
        values.put(KEY_COUNTRY, model.getCountryName());
        values.put(KEY_NOTE, model.getNote());
        values.put(KEY_SOURCE, model.getSource());
        db.insert(TABLE_CONNECTIONS, null, values);
        // Because the database is closed after each row, a loop of many adds reopens it once per
        // row.
        db.close();
    }

    public List<ExportConntectionModel> getAllContacts() {
        List<ExportConntectionModel> connections = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // With no selection and no ORDER BY, every row comes back in SQLite's own order, not
        // sorted by any column.
        Cursor cursor = db.query(TABLE_CONNECTIONS, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ExportConntectionModel model = new ExportConntectionModel();
            // getColumnIndex finds each column by name, so these reads do not depend on the column
            // order in the table.
            model.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            model.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            model.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            model.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
            model.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
            model.setCompany(cursor.getString(cursor.getColumnIndex(KEY_COMPANY)));
            model.setDesignation(cursor.getString(cursor.getColumnIndex(KEY_DESIGNATION)));
            model.setCityName(cursor.getString(cursor.getColumnIndex(KEY_CITY)));
            model.setCountryName(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
            model.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
            model.setSource(cursor.getString(cursor.getColumnIndex(KEY_SOURCE)));
            connections.add(model);
        }
        cursor.close();
        db.close();
        return connections;
    }
}
