/*
 * Stores and reads MessageItem records through a static facade over ProtocolDao. Each public
 * method builds a fresh instance, which pairs a DatabaseContext with a new ProtocolDao. It then
 * performs one operation and closes the instance, so no connection is kept between calls. The
 * private instance methods only forward to the dao.
 */
package com.weldeno.moduel.init;

import android.content.Context;

import com.weldeno.sdkinfo.MessageItem;

import java.util.List;

public class ProtocolDatabase {

    private static final String DB_FILE_NAME = "us_db.dat";
    private static final String DB_DIRECTORY = ".com.weldeno.db";
    private static final int DB_VERSION = 10;

    private ProtocolDao dao;

    public static void save(Context context, MessageItem item) {
        ProtocolDatabase db = new ProtocolDatabase(context);
        db.update(item);
        db.close();
    }

    /**
     * A null list returns before any database is opened; an empty list opens and closes it without
     * writing.
     */
    public static void saveAll(Context context, List<MessageItem> items) {
        if (items == null)
            return;

        ProtocolDatabase db = new ProtocolDatabase(context);
        // Every item goes through update. With several items, all the writes share one open
        // connection rather than reopening per item.
        for (MessageItem item : items)
            db.update(item);
        db.close();
    }

    public static MessageItem loadById(Context context, String id) {
        ProtocolDatabase db = new ProtocolDatabase(context);
        MessageItem item = db.find(id);
        db.close();
        return item;
    }

    public static List<MessageItem> loadAll(Context context) {
        ProtocolDatabase db = new ProtocolDatabase(context);
        List<MessageItem> list = db.findAll();
        db.close();
        return list;
    }

    public static void deleteById(Context context, String id) {
        ProtocolDatabase db = new ProtocolDatabase(context);
        db.removeById(id);
        db.close();
    }

    public static void remove(Context context, MessageItem item) {
        ProtocolDatabase db = new ProtocolDatabase(context);
        // Deletion is keyed by messageTitle, so an item's title acts as the id passed to
        // deleteById.
        db.removeById(item.messageTitle);
        db.close();
    }

    private ProtocolDatabase(Context context) {
        // The wrapper decides the database file location, and the dao opens through it; the
        // wrapper also keeps a back-reference to this instance.
        DatabaseContext dbContext = new DatabaseContext(this, context);
        dao = new ProtocolDao(this, dbContext);
    }

    private void insert(MessageItem item) {
        dao.insert(item);
    }

    private void update(MessageItem item) {
        dao.update(item);
    }

    private void close() {
        dao.close();
    }

    private void removeById(String id) {
        dao.deleteById(id);
    }

    private MessageItem find(String id) {
        return dao.findById(id);
    }

    private List<MessageItem> findAll() {
        return dao.findAll();
    }

}
