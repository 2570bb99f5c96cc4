/*
 * Keeps a status for each red packet in the redpacket table, stored per user under the current
 * user id from UserManager together with the packet id. saveRecord writes the status, and
 * hasRecord and getRpStatus read it back for the same user, all while holding DBHelper.LOCKER.
 */
package com.mivaza.cmhongbao.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.database.DBHelper;

/**
 * 红包记录
 */
public class RpRecordDao {
    /**
     * These are the values kept in the status column, and getRpStatus falls back to STATUS_NORMAL
     * when no row exists.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_VIEWED = 1;
    public static final int STATUS_ACQURIED = 2;
    public static final int STATUS_END = 3;

    /**
     * 保存红包记录
     */
    public static void saveRecord(long redpId,int status) {
        synchronized (DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
            try {
                // Values are bound in the order uid, redpId, status. When the new row conflicts
                // with a key of the table, replace removes the old row instead of failing.
                db.execSQL("replace into redpacket values(?,?,?)", new String[]{UserManager.getInstance().getUserId(), String.valueOf(redpId), String.valueOf(status)});
            } finally {
                db.close();
            }
        }
    }

    public static boolean hasRecord(@NonNull long redpId){
        synchronized (DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select * from redpacket where redpId = ? and uid = ?", new String[]{ String.valueOf(redpId),UserManager.getInstance().getUserId()});
            try {
                if(c.moveToFirst()){
                    return true;
                }else{
                    return false;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
    }

    public static int getRpStatus(@NonNull long redpId){
        synchronized (DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select status from redpacket where redpId = ? and uid = ?", new String[]{ String.valueOf(redpId),UserManager.getInstance().getUserId()});
            try {
                // Returning from inside the try still runs the finally block, so the cursor and
                // the database are closed on both paths. A missing row falls through to
                // STATUS_NORMAL, which looks the same as a stored status of 0.
                if(c.moveToFirst()){
                    return c.getInt(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return STATUS_NORMAL;
    }
}
