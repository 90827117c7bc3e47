/*
 * SQLite helper that creates the postdatabase table and appends viewing records to it. onCreate
 * builds the table when the database file is first created. insertPostData then fills one row per
 * call from the user profile, Config values, the caller's view type, anchor account and room id,
 * and a time gap kept in nextTime between calls on the same helper.
 */
package cn.teldero.livesdk.home.view.widget.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;

public class MyDBHelper extends SQLiteOpenHelper{
    public static final String CREATE_BOOK = "CREATE TABLE IF NOT EXISTS postdatabase (" +
            "id integer primary key autoincrement, " +
            "account varchar(20)," +
            "op_id varchar(20)," +
            "game_id varchar(20)," +
            "app_id varchar(20)," +
            "server_id varchar(20)," +
            "role_id varchar(20)," +
            "platform varchar(20)," +
            "time varchar(20)," +
            "view_time varchar(20)," +
            "room_type varchar(20)," +
            "anchor_account varchar(20)," +
            "room_id varchar(20)," +
            "table_type varchar(20)," +
            "sdk_version varchar(20)," +
            "platform_type varchar(20)," +
            "receive_time varchar(20) " +
            ")";


    Config configs = Config.get();
    /**
     * Second-based timestamp of the last insert on this instance. A value of 0 means no insert has
     * happened yet, and the value is kept only in memory, so a new helper starts over.
     */
    private long nextTime = 0;
    private Context mContext;


    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOOK);
    }

    /**
     * The caller supplies an open, writable database; the helper does not open one itself.
     */
    public void insertPostData(SQLiteDatabase sdb,int viewType,String mAccount, String mRoomId){
        long sysTime = System.currentTimeMillis()/1000;
        // The first insert sets the base to now, so its view_time is 0. For example, inserts at
        // 1000 and 1030 seconds give view_time 0 and then 30.
        if (nextTime == 0){
            nextTime = sysTime;
        }
        // The sixteen values must stay in the same order as the column list below. Constant
        // strings fill platform, room_type, sdk_version and platform_type, viewType goes to
        // table_type, and time and receive_time both get the current second.
        String[] args = new String[]{
                ((UserInfo)Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE")).getUserId(),
                configs.value("cn.teldero.sdk.live.CONF_OP_ID"),
                configs.value("cn.teldero.sdk.live.CONF_GAME_ID"),
                ((UserInfo)Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE")).getAppId(),
                configs.value("cn.teldero.sdk.live.CONF_SERVER_ID"),
                configs.value("cn.teldero.sdk.live.CONF_ROLE_ID"),
                "1", sysTime+"",
                (sysTime-nextTime)+"",
                "1", mAccount, mRoomId,
                viewType+"", "2.1",
                "", sysTime+""
        };
        sdb.execSQL("insert into postdatabase(" +
                        "account," +
                        "op_id," +
                        "game_id," +
                        "app_id ," +
                        "server_id ," +
                        "role_id ," +
                        "platform ," +
                        "time ," +
                        "view_time ," +
                        "room_type ," +
                        "anchor_account ," +
                        "room_id , " +
                        "table_type ," +
                        "sdk_version ," +
                        "platform_type ," +
                        "receive_time " +
                        " ) values(?, ? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? )",args
        );
        // The base is updated only after the insert, so an execSQL that throws leaves it unchanged
        // for the next call.
        nextTime = sysTime;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
