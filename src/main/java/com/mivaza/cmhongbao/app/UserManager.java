/*
 * Keeps the signed-in user as one process-wide instance and persists it in the "User" preferences
 * file as Base64 text of the Java-serialized User under "info", with a save time under "date". The
 * first getInstance call builds the instance, and the constructor restores the saved user, so
 * AppBaseContext.appBaseContext must already be set by then. The user setters change mUser, save
 * it through localize, and, except setInviteCode, post the user on the event bus; getters return
 * "" when no user is held. Account info is kept in memory only and is never saved.
 */
package com.mivaza.cmhongbao.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.commonlibrary.App.AppBaseContext;
import com.mivaza.commonlibrary.Event.BusProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Description :    用户数据管理类
 */
public class UserManager {
    private static final String USERINFOFILE = "User";
    private static final String KEY_INFO = "info";
    private static final String KEY_DATE = "date";

    private boolean isPayPasswordSet = false;
    private User mUser;
    private MyAccountInfo mAccountInfo;
    private List<String> secretQuestionList;

    private static UserManager instance;

    private UserManager(){
        restore();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two racing threads from each building one.
     */
    public static UserManager getInstance(){
        if (instance == null){
            synchronized (UserManager.class){
                if (instance == null){
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null clears the login: localize then stores a serialized null, which restore reads
     * back as a null user. No event is posted for null.
     */
    public void setUser(User user){
        this.mUser = user;
        localize();
        if(user != null)
            BusProvider.getInstance().post(user);
    }

    /**
     * Does nothing when no user is held, so a phone number set before login is lost.
     */
    public void setPhoneNumber(String phoneNumber){
        if (mUser != null) {
            mUser.mobile = phoneNumber;
            localize();
            BusProvider.getInstance().post(mUser);
        }
    }

    public void setNickName(String nickName) {
        if (mUser != null) {
            if (mUser.userInfo == null) {
                mUser.userInfo = new User.UserInfo();
            }
            mUser.userInfo.nickname = nickName;
            localize();
            BusProvider.getInstance().post(mUser);
        }
    }

    /**
     * Unlike the other user setters, this saves but posts no bus event, so listeners are not told
     * of the change.
     */
    public void setInviteCode(String inviteCode) {
        if (mUser != null) {
            mUser.inviteCode = inviteCode;
            localize();
        }
    }

    public void setUserInfo(User.UserInfo userInfo) {
        if (mUser != null) {
            mUser.userInfo = userInfo;
            localize();
            BusProvider.getInstance().post(mUser);
        }
    }

    /**
     * Not passed to localize, so this value does not survive a process restart.
     */
    public void setAccountInfo(MyAccountInfo accountInfo){
        this.mAccountInfo = accountInfo;
    }

    /**
     * Gives "" only when no user is held; a held user whose token field is null still yields null.
     */
    public String getToken(){
        return mUser == null ? "" : mUser.token;
    }
    public String getUserId(){
        return mUser == null ? "" : mUser.userId;
    }
    public String getHeadImgUrl(){
        return (mUser != null && mUser.userInfo != null) ? mUser.userInfo.headImgUrl : "";
    }

    public String getMyInviteCode() {
        return mUser == null ? "" : mUser.myInviteCode;
    }

    public String getInviteCode() {
        return mUser == null ? "" : mUser.inviteCode;
    }

    public String getNickName() {
        return (mUser != null && mUser.userInfo != null) ? mUser.userInfo.nickname : "";
    }

    public String getPhoneNum() {
        return mUser == null ? "" : mUser.mobile;
    }

    public void localize(){
        SharedPreferences.Editor editor = AppBaseContext.appBaseContext.getSharedPreferences(USERINFOFILE, Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try{
            baos = new ByteArrayOutputStream();
            oos  = new ObjectOutputStream(baos);
            oos.writeObject(mUser);
            oos.flush();
            // Preferences store text, so the serialized bytes are Base64-encoded; restore decodes
            // them with the same DEFAULT flag.
            String userInfo = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString(KEY_INFO, userInfo);
            // The save time is written on each successful save but is not read anywhere in this
            // class.
            editor.putLong(KEY_DATE, System.currentTimeMillis());
            editor.apply();
        }catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if (oos != null)
                    oos.close();
                if (baos != null)
                    baos.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from the constructor. mUser stays null when the key is missing or empty, or when
     * decoding, deserializing or the cast fails, since every exception is caught and only printed.
     */
    void restore(){
        SharedPreferences sp = AppBaseContext.appBaseContext.getSharedPreferences(USERINFOFILE, Context.MODE_PRIVATE);
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        if (sp.contains(KEY_INFO)){
            String userInfo = sp.getString(KEY_INFO, "");
            if (TextUtils.isEmpty(userInfo)){
                return;
            }

            try {
                byte[] data = Base64.decode(userInfo, Base64.DEFAULT);
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                mUser = (User) ois.readObject();
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if (bais != null)
                        bais.close();
                    if (ois != null)
                        ois.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
