/*
 * Keeps saved accounts in an SQLite table keyed by name, mapping the MessageItem title, content,
 * time and type to the name, content, token and type columns. Both write paths stamp saved_at with
 * the current time. Every query sorts by saved_at descending, so a saved or updated account moves
 * to the head of the list. Any database error is logged and dropped: a write then does nothing,
 * and a query returns the rows read before the failure, possibly none.
 */
package com.weldeno.moduel.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts, one row per user name (MessageItem.messageTitle), newest save first. The file
 * location comes from DatabaseContext.
 */
class ProtocolDao extends SQLiteOpenHelper {
    private static final String TAG = "ProtocolDao";
    private static final String DB_FILE_NAME = "us_db.dat";
    /**
     * Any stored version below this makes onUpgrade drop and recreate the table, so raising it
     * deletes every saved account.
     */
    private static final int DB_VERSION = 10;
    private static final String TABLE = "accounts";

    final ProtocolDatabase owner;

    ProtocolDao(ProtocolDatabase owner, DatabaseContext context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so there is at most one row per account name; saved_at is
        // written and sorted on but never read back.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, content TEXT,"
                + " token TEXT, type INTEGER, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Adds the account, replacing a row with the same name.
     */
    void insert(MessageItem item) {
        // A null item or a null name is ignored, since the name is the row's key; update below
        // checks the same.
        if (item == null || item.messageTitle == null) {
            return;
        }
        try {
            // CONFLICT_REPLACE removes the old row with the same name and inserts this one, so
            // every column, saved_at included, comes from this item.
            getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "insert");
        }
    }

    /**
     * Updates the account with the same name, adding it when there is none.
     */
    void update(MessageItem item) {
        if (item == null || item.messageTitle == null) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = toValues(item);
            // db.update returns the number of rows changed; zero means no row has this name, so
            // the same values are inserted instead.
            if (db.update(TABLE, values, "name = ?", new String[]{item.messageTitle}) == 0) {
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            Logger2.exception(e, TAG, "update");
        }
    }

    void deleteById(String id) {
        if (id == null) {
            return;
        }
        try {
            getWritableDatabase().delete(TABLE, "name = ?", new String[]{id});
        } catch (Exception e) {
            Logger2.exception(e, TAG, "deleteById");
        }
    }

    MessageItem findById(String id) {
        if (id == null) {
            return null;
        }
        List<MessageItem> items = query("name = ?", new String[]{id});
        // The primary key allows at most one match; no match gives null.
        return items.isEmpty() ? null : items.get(0);
    }

    List<MessageItem> findAll() {
        return query(null, null);
    }

    private List<MessageItem> query(String selection, String[] args) {
        List<MessageItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Columns are read by position 0 to 3, so this projection order must match the
            // getString and getInt calls below; an exception in the loop returns the items built
            // so far.
            cursor = getReadableDatabase().query(TABLE, new String[]{"name", "content", "token", "type"},
                    selection, args, null, null, "saved_at DESC");
            while (cursor.moveToNext()) {
                MessageItem item = new MessageItem();
                item.messageTitle = cursor.getString(0);
                item.messageContent = cursor.getString(1);
                item.messageTime = cursor.getString(2);
                item.messageType = cursor.getInt(3);
                items.add(item);
            }
        } catch (Exception e) {
            Logger2.exception(e, TAG, "query");
        } finally {
            // cursor is still null if the query call itself threw, hence the check before close.
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static ContentValues toValues(MessageItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.messageTitle);
        values.put("content", item.messageContent);
        values.put("token", item.messageTime);
        values.put("type", item.messageType);
        // Stamped at write time rather than taken from the item, so each insert or update counts
        // as the newest save.
        values.put("saved_at", System.currentTimeMillis());
        return values;
    }
}
