/*
 * Reads a prebuilt, read-only SQLite dictionary table, tag_comm_dictionary, which ships as an
 * asset and is copied into the app's databases directory on first use. Each query method takes
 * DBHelper.LOCKER, calls openDatabase and runs one select. It then maps every row into a
 * TagCodeValue by column position and closes the cursor and the database before returning. No
 * connection is kept between calls. The two getValueByCode overloads look up a name either in an
 * already loaded list or directly in the table.
 */
package com.mivaza.cmhongbao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaza.cmhongbao.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DictDBManager {
    /**
     * Paths into the app's private databases directory, as the context names it. filePath must
     * stay inside pathStr, because only pathStr is created before copying.
     */
    private static final String filePath = AppContext.getAppContext().getDatabasePath("dictionary.db").getPath();
    /**
     * Both paths are resolved once, when the class loads, so AppContext must already hold a
     * context before anything touches this class.
     */
    private static final String pathStr = new File(filePath).getParent();


    /**
     * Returns the rows with type '3' and no parent_code, or null rather than an empty list when
     * none match.
     */
    public static List<TagCodeValue> getCarTypesInitial(){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            // select * relies on the table's column order: code, name, type, level and parent_code
            // at positions 0 to 4.
            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "parent_code is NULL and type = '3'", null);

            if (cursor != null) {
                // The list is created only once a first row exists, which is why an empty result
                // stays null.
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                // The database is closed here, so each call opens it again through openDatabase.
                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }

    /**
     * Returns every type '3' row, with or without a parent, or null when there are none.
     */
    public static List<TagCodeValue> getCarBrandList(){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "type = '3'", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }

    /**
     * Holds two locks: first the class monitor, then DBHelper.LOCKER. The methods here without
     * synchronized take only LOCKER. Returns the type '4' rows, or null.
     */
    public synchronized static List<TagCodeValue> getCarTypeList(){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "type = '4'", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }

    /**
     * Returns the type '5' rows, or null, with the same two locks as getCarTypeList.
     */
    public synchronized static List<TagCodeValue> getCarPriceList(){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "type = '5'", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }

    /**
     * Returns the rows whose parent_code equals the argument, which is bound as a query parameter.
     * A null argument makes rawQuery throw, because bind values must be non-null.
     */
    public synchronized static List<TagCodeValue> getTagCodeValuesByParentCode(String parent_code){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "parent_code = ?", new String[]{parent_code});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }


    /**
     * Returns the rows where both type and level are '1', or null when there are none.
     */
    public synchronized static List<TagCodeValue> getJobTypesLevel1(){
        synchronized (DBHelper.LOCKER) {
            List<TagCodeValue> tagCodeValues = null;
            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery("select * from tag_comm_dictionary where " +
                    "type = '1' and level =  '1'", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tagCodeValues = new ArrayList<>();
                    do {
                        TagCodeValue tagCodeValue = new TagCodeValue();
                        tagCodeValue.code = cursor.getString(0);
                        tagCodeValue.name = cursor.getString(1);
                        tagCodeValue.type = cursor.getInt(2);
                        tagCodeValue.level = cursor.getInt(3);
                        tagCodeValue.parent_code = cursor.getString(4);
                        tagCodeValues.add(tagCodeValue);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();
            }

            return tagCodeValues;
        }
    }

    /**
     * Opens the dictionary read-only. When the file is missing, it first copies the file out of
     * assets, and it returns null if that copy fails with an IOException.
     */
    public static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        File dbFile = new File(filePath);
        if (dbFile.exists()) {
            db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
        } else {
            // 文件不存在时，先把assets中的db文件复制到指定目录
            File path = new File(pathStr);
            // mkdir creates only the last directory level. If the directory is still missing, the
            // FileOutputStream below throws and the catch path runs.
            path.mkdir();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 得到数据库的输入流
                is = AppContext.getAppContext().getAssets().open("dictionary.db");
                // 用输出流写到应用的数据库目录
                fos = new FileOutputStream(dbFile);
                // 创建byte数组用于读取数据库文件
                byte[] buffer = new byte[1024];
                int count = 0;
                // 开始复制dictionary.db文件
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                // Flush and close before reopening so that SQLite sees the complete file. The
                // recursive openDatabase call then finds the file and takes the read-only branch.
                fos.flush();
                fos.close();
                is.close();

                // 再次打开数据库文件
                db = openDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is closed and removed, so the next call copies again.
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
                dbFile.delete();
            }
        }
        // Null only when the copy failed.
        return db;
    }

    /**
     * Scans an already loaded list in order and returns the first matching name. Returns null for
     * an empty code, a null list or no match. Every element's code must be non-null, because
     * equals is called on it.
     */
    public static String getValueByCode(List<TagCodeValue> tagCodeValues,@NonNull String code){
        String name = null;
        if (!TextUtils.isEmpty(code) && (tagCodeValues != null)){
            for (TagCodeValue t : tagCodeValues){
                if (t.code.equals(code)){
                    name = t.name;
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Looks the code up in the table. A null or empty code returns an empty string without opening
     * the database, and no matching row returns null. Several matching rows give the first row's
     * name.
     */
    public static String getValueByCode(String code){
        synchronized (DBHelper.LOCKER) {
            String name = null;
            if (TextUtils.isEmpty(code)) {
                name = "";
            } else {
                SQLiteDatabase db = openDatabase();

                Cursor cursor = db.rawQuery("select name from tag_comm_dictionary where " +
                        "code = ?", new String[]{code});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }

                    cursor.close();
                    db.close();
                }
            }
            return name;
        }
    }

    /**
     * One dictionary row. The fields follow the table's first five columns, and the Parcel
     * constructor reads them in the order writeToParcel writes them.
     */
    public static class TagCodeValue implements Parcelable {
        public String code;
        public String name;
        public int type;
        public int level;
        public String parent_code;

        public TagCodeValue() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeInt(this.level);
            dest.writeString(this.parent_code);
        }

        protected TagCodeValue(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
            this.type = in.readInt();
            this.level = in.readInt();
            this.parent_code = in.readString();
        }

        public static final Parcelable.Creator<TagCodeValue> CREATOR = new Parcelable.Creator<TagCodeValue>() {
            @Override
            public TagCodeValue createFromParcel(Parcel source) {
                return new TagCodeValue(source);
            }

            @Override
            public TagCodeValue[] newArray(int size) {
                return new TagCodeValue[size];
            }
        };
    }

}
