package com.obvelin.storedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the bhajan database that ships in the assets; the copy in the app's database
 * folder is the one that keeps the favourites.
 */
public class SqlLiteDbHelper {
    public static final String DATABASE_NAME = "bhajan.db";
    public Context context;
    public SQLiteDatabase db;

    public SqlLiteDbHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies the bundled database only when there is no copy yet, so stored favourites stay.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        // An existing copy is kept even when the bundled file is newer.
        if (dbFile.exists()) {
            return;
        }
        // The database folder may not exist yet on a fresh install, and FileOutputStream cannot
        // create it.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DATABASE_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which stops the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() {
        // Opens without CREATE, so a missing file throws; CopyDataBaseFromAsset has to run first.
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the connection, if openDataBase got as far as opening one.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public void update(ContentValues values, String table, String column, String value) {
        // The value is bound as an argument, but table and column are pasted into the SQL and must
        // be real names.
        db.update(table, values, column + " = ?", new String[]{value});
    }

    public void updateZero(ContentValues values, String table, String column, String value) {
        update(values, table, column, value);
    }

    /**
     * The rows whose favourite equals fav, as a JSON array of objects keyed by column name.
     */
    public String getAllFavouriteValue(String table, String fav) {
        return toJson(db.query(table, null, "favourite = ?", new String[]{fav}, null, null, null));
    }

    /**
     * Every row of the table, in the same form as getAllFavouriteValue.
     */
    public String getAllValue(String table) {
        return toJson(db.query(table, null, null, null, null, null, null));
    }

    private String toJson(Cursor cursor) {
        JsonArray rows = new JsonArray();
        while (cursor.moveToNext()) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Numbers come out as their text and NULL cells as JSON null.
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        return rows.toString();
    }
}
