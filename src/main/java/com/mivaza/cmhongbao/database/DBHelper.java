/*
 * Creates and opens the app's own SQLite database rp.db through one lazily built SQLiteOpenHelper
 * instance. On first creation, onCreate builds three tables: an option table, a card cache keyed
 * by card id, and a redpacket table keyed by user id plus packet id. The class also exposes
 * LOCKER, a shared monitor that DictDBManager synchronizes on around its dictionary reads.
 */
package com.mivaza.cmhongbao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaza.commonlibrary.App.AppBaseContext;

public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper instance;

    public static final String DB_NAME = "rp.db";
    public static final int DB_VERSION = 1;

    /**
     * DictDBManager locks on this object so that its dictionary reads run one at a time.
     */
    public static final Object LOCKER = new Object();


    //选项表
    public static final String TB_OPTION = "option";
    public static final String COL_TB_OPTION_TAGCODE = "tagCode";
    public static final String COL_TB_OPTION_TAGOPTIONCODE = "tagOptionCode";
    public static final String COL_TB_OPTION_TAGOPTIONNAME = "tagOptionName";

    /**
     * tagOptionCode is the primary key, so a second row with the same option code fails to insert
     * unless a conflict strategy replaces it.
     */
    public static final String SQL_CREATE_TB_OPTION = "create table "+
            TB_OPTION+"("+
            COL_TB_OPTION_TAGCODE+" integer,"+
            COL_TB_OPTION_TAGOPTIONCODE+" integer primary key,"+
            COL_TB_OPTION_TAGOPTIONNAME+" varchar"+
            ")"
                    ;

    //缓存红包卡
    public static final String TB_CACHE_CARD = "card_cache";
    public static final String COL_TB_CACHE_CARD_ID = "cardId";
    public static final String COL_TB_CACHE_CARD_DETAILINFO = "detailInfo";
    public static final String COL_TB_CACHE_CARD_TYPE = "type";

    /**
     * cardId is declared integer primary key, so SQLite uses it as the rowid.
     */
    public static final String SQL_CREATE_TB_RP_RECORD = "create table "+
            TB_CACHE_CARD+"("+
            COL_TB_CACHE_CARD_ID+" integer primary key,"+
            COL_TB_CACHE_CARD_DETAILINFO+" text,"+
            COL_TB_CACHE_CARD_TYPE+" integer"+
            ")"
                    ;

    //缓存已领红包
    public static final String TB_CACHE_RP = "redpacket";
    public static final String COL_TB_CACHE_RP_ID = "redpId";
    public static final String COL_TB_CACHE_RP_USERID = "uid";
    public static final String COL_TB_CACHE_RP_STATUS = "status";

    /**
     * Each row is unique per pair of user id and packet id. status defaults to 1 when an insert
     * leaves it out.
     */
    public static final String SQL_CREATE_TB_CACHE_RP = "create table "+
            TB_CACHE_RP+"("+
            COL_TB_CACHE_RP_USERID+" varchar, "+
            COL_TB_CACHE_RP_ID +" integer,"+
            COL_TB_CACHE_RP_STATUS+" integer default 1,"+
            "primary key("+
            COL_TB_CACHE_RP_USERID+","+
            COL_TB_CACHE_RP_ID+")"+
            ")"
            ;

    /**
     * Uses double-checked creation. AppBaseContext.appBaseContext must already be set before the
     * first call.
     */
    public static DBHelper getInstance(){
        if(instance == null){
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(AppBaseContext.appBaseContext,DB_NAME,null,DB_VERSION);
                }
            }
        }

        return instance;
    }


    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when rp.db does not exist yet. A later schema change needs DB_VERSION raised
        // and matching code in onUpgrade, which currently changes nothing.
        sqLiteDatabase.execSQL(SQL_CREATE_TB_OPTION);
        sqLiteDatabase.execSQL(SQL_CREATE_TB_RP_RECORD);
        sqLiteDatabase.execSQL(SQL_CREATE_TB_CACHE_RP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
