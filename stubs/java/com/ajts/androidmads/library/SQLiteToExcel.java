// Stand-in for SQLiteToExcel (not served by any registry): only the members this app calls.
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports an app database to an .xls workbook with Apache POI: one sheet per table, a header row of
 * column names, then one row per record. The work runs on a background thread; the listener is
 * called on the main thread.
 */
public class SQLiteToExcel {

    private final Context context;
    private final String dbName;
    private final String exportDirPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SQLiteToExcel(Context context, String dbName, String exportDirPath) {
        this.context = context;
        this.dbName = dbName;
        this.exportDirPath = exportDirPath;
    }

    public void exportAllTables(final String fileName, final ExportListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                try {
                    final String filePath = export(fileName);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(filePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String export(String fileName) throws Exception {
        File file = new File(exportDirPath, fileName);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            for (String table : tableNames(database)) {
                Sheet sheet = workbook.createSheet(table);
                Cursor cursor = database.query(table, null, null, null, null, null, null);
                try {
                    Row header = sheet.createRow(0);
                    for (int column = 0; column < cursor.getColumnCount(); column++) {
                        header.createCell(column).setCellValue(cursor.getColumnName(column));
                    }
                    int rowIndex = 1;
                    while (cursor.moveToNext()) {
                        Row row = sheet.createRow(rowIndex++);
                        for (int column = 0; column < cursor.getColumnCount(); column++) {
                            row.createCell(column).setCellValue(cursor.getString(column));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
        } finally {
            workbook.close();
            database.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The app's own tables, leaving out SQLite's and Android's bookkeeping tables.
     */
    private static List<String> tableNames(SQLiteDatabase database) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }
}
