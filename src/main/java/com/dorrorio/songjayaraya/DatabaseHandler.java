/*
 * Stores favorite videos in the SQLite table item_favorite, keyed by title, with one row per Item
 * holding image, duration and video id columns. SQLiteOpenHelper calls onCreate on first open and
 * onUpgrade when DATABASE_VERSION grows. The other methods each open a database and map rows to
 * and from Item by column position.
 */
package com.dorrorio.songjayaraya;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop the table, so every saved favorite is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite";
    private static final String TABLE_FAVORITE = "item_favorite";
    private static final String KEY_JUDUL = "judul";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_URL = "url";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // judul is the primary key, so each title can appear at most once. The column order title,
        // image, duration, url is what the positional getString(0..3) reads below depend on.
        String CREATE_FAVORITE_TABLE = "CREATE TABLE " + TABLE_FAVORITE +"("+KEY_JUDUL+" TEXT PRIMARY KEY,"+KEY_IMAGE+" TEXT,"+KEY_DURATION+" TEXT,"+KEY_URL+" TEXT);";
        db.execSQL(CREATE_FAVORITE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }


    /**
     * Insert action to SQLITE Database
      param item parameter value insert
     */
    void addItem(Item item) {
        SQLiteDatabase dbInseert = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put(KEY_JUDUL, item.getJudul());
        value.put(KEY_IMAGE, item.getImage());
        value.put(KEY_DURATION, item.getDuration());
        // The video id is stored in the url column.
        value.put(KEY_URL, item.getIdVideo());

        // insert returns -1 instead of throwing when the primary key is already taken, so adding a
        // title twice leaves the first row unchanged.
        dbInseert.insert(TABLE_FAVORITE, null, value);

        dbInseert.close();
    }


    Item getItem(String Judul) {

        SQLiteDatabase dbFavorite = this.getReadableDatabase();

        Cursor cursor = dbFavorite.query(TABLE_FAVORITE, new String[] {
                        KEY_JUDUL, KEY_IMAGE, KEY_DURATION, KEY_URL }, KEY_JUDUL + "=?",
                new String[] { Judul }, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            Item item = new Item(cursor.getString(0),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3));
            cursor.close();

            return item;
        }else {
            if (cursor != null) {
                cursor.close();
            }
            // A missing title gives an Item with four empty strings rather than null, so a caller
            // can test for an empty title instead of null.
            return new Item("","","","");
        }
    }

    public List<Item> getAllItem() {
        List<Item> favoriteList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Item item = new Item();
                item.setJudul(cursor.getString(0));
                item.setImage(cursor.getString(1));
                item.setDuration(cursor.getString(2));
                item.setIdVideo(cursor.getString(3));
                favoriteList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteList;
    }

    public void deleteItem(String judul) {
        SQLiteDatabase dbDelete = this.getWritableDatabase();
        // Deletes by title, not by video id.
        dbDelete.delete(TABLE_FAVORITE, KEY_JUDUL + " = ?", new String[] {judul});
        dbDelete.close();
    }

}
