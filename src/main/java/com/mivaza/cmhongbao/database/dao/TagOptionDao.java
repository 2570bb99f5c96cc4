/*
 * Caches tag options in the option table. saveOptions stores a batch, getOptions lists the options
 * of one tagCode, and getOptionValue looks up a single option name by its code. Each call holds
 * DBHelper.LOCKER and opens and closes the database itself.
 */
package com.mivaza.cmhongbao.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选项数据库访问对象
 */

public class TagOptionDao {
    /**
     * Column 1 is read as tagOptionCode and column 2 as tagOptionName, the order saveOptions
     * writes them in after tagCode. The result is null, not an empty list, when the tag has no
     * rows.
     */
    public static List<TagOption> getOptions(long tagCode){
        List<TagOption> options = null;
        synchronized(DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select * from option where tagCode = ?", new String[]{String.valueOf(tagCode)});
            try {
                if(c.moveToFirst()){
                    options = new ArrayList<TagOption>();
                    do {
                        TagOption option = new TagOption();
                        option.tagCode = tagCode;
                        option.tagOptionCode = c.getInt(1);
                        option.tagOptionName = c.getString(2);
                        options.add(option);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return options;
    }

    public static void saveOptions(List<TagOption> options){
        synchronized(DBHelper.LOCKER) {
            if(options==null || options.size() == 0){
                return;
            }
            SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
            // The whole batch shares one transaction: a failure before setTransactionSuccessful
            // makes endTransaction roll back every option already written.
            db.beginTransaction();
            try {
                for(TagOption option : options){
                    db.execSQL("replace into option values(?,?,?)",new String[]{String.valueOf(option.tagCode), String.valueOf(option.tagOptionCode), option.tagOptionName});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Holds the TagOptionDao class monitor and then DBHelper.LOCKER. It returns the name from the
     * first row whose tagOptionCode matches, or null when none does, and the cursor and the
     * database are closed before either return.
     */
    public static synchronized String getOptionValue(String tagOptionCode){
        synchronized(DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select tagOptionName from option where tagOptionCode = ?", new String[]{String.valueOf(tagOptionCode)});
            try {
                if(c.moveToFirst()){
                    return c.getString(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return null;
    }
}
