/*
 * Reads and writes home page card rows in the card_cache table through the shared DBHelper, and
 * each call holds DBHelper.LOCKER so that these calls run one at a time across threads. Every
 * method opens the database itself and closes it in a finally block, so callers need no setup and
 * no order of calls.
 */
package com.mivaza.cmhongbao.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Card数据库访问对象
 */

public class IndexPageCardDao {
    /**
     * Builds one card for each matching row and reads columns by position: index 1 becomes
     * detailInfo and index 2 becomes type, the same order that saveCards writes them in. It
     * returns null rather than an empty list when no row matches.
     */
    public static List<IndexPageCard> getCards(long cardId){
        List<IndexPageCard> cards = null;
        synchronized(DBHelper.LOCKER) {
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select * from card_cache where cardId = ?", new String[]{String.valueOf(cardId)});
            try {
                if(c.moveToFirst()){
                    cards = new ArrayList<IndexPageCard>();
                    do {
                        IndexPageCard card = new IndexPageCard();
                        card.cardId = cardId;
                        card.detailInfo = c.getString(1);
                        card.type = c.getInt(2);
                        cards.add(card);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return cards;
    }
    public static void saveCards(List<IndexPageCard> cards){
        synchronized(DBHelper.LOCKER) {
            // A null or empty list returns before the database is opened, so nothing is written.
            if(cards==null || cards.size() == 0){
                return;
            }
            SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
            // All rows share one transaction: if any execSQL throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row written so far.
            db.beginTransaction();
            try {
                for(IndexPageCard card : cards){
                    db.execSQL("replace into card_cache values(?,?,?)",new String[]{String.valueOf(card.cardId), card.detailInfo, String.valueOf(card.type)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
    public static IndexPageCard getCard(@NonNull long cardId){
        synchronized(DBHelper.LOCKER) {
            IndexPageCard card = null;
            SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
            Cursor c = db.rawQuery("select * from card_cache where cardId = ?", new String[]{String.valueOf(cardId)});
            try {
                // Only the first matching row is used, and any further rows with the same cardId
                // are ignored.
                if(c.moveToFirst()){
                    card = new IndexPageCard();
                    card.cardId = cardId;
                    card.detailInfo = c.getString(1);
                    card.type = c.getInt(2);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
            return card;
        }
    }
}
