/*
 * Builds and dispatches the app's HTTP calls. Each request method checks connectivity, then fills
 * a TreeMap of request fields, usually with the current user's token from UserManager. It hands
 * the endpoint name and that map to a runnable from HttpRunnables, which runs on one shared cached
 * thread pool. No method returns a result: replies reach the caller only through the Handler
 * passed in, which the runnables receive. When the device is offline and a Handler was given, the
 * method posts message 90001 to that Handler and sends nothing; getInstance supplies the single
 * controller, so all requests share the pool.
 */
package com.mivaza.cmhongbao.Http;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.mivaza.cmhongbao.Http.HttpRunnables.AcquireRedp;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetAcquriedRedpList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetBannerList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetInviteShareInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetLatestWinningInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetLotteryOrderList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetLotteryProductList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetLotterySectionInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMerchantList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMerchantTagBoardRunnable;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyAccountInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyAccountRecord;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyCardList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyLotteryOrderInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyLotteryOrderList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetMyShippingAddress;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetOngoingLotterySectionInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetOptions;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetPayPasswordInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetProductInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetProductLotterySectionList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetRedpDetailInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetRedpDetailSummaryInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetSecretQuestionList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetSentRedpItemList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetSentRedpList;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetTagBoardRunnable;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetTagFolderInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetTargetUserCount;
import com.mivaza.cmhongbao.Http.HttpRunnables.GetUpdateInfo;
import com.mivaza.cmhongbao.Http.HttpRunnables.LoginRunnable;
import com.mivaza.cmhongbao.Http.HttpRunnables.PayRedpWithAlipay;
import com.mivaza.cmhongbao.Http.HttpRunnables.SaveTags;
import com.mivaza.cmhongbao.Http.HttpRunnables.SimpleRunnable;
import com.mivaza.cmhongbao.Http.HttpRunnables.ValidateSecretQA;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.bean.SecretQA;
import com.mivaza.cmhongbao.bean.ShoppingAddress;
import com.mivaza.commonlibrary.App.AppBaseContext;
import com.mivaza.commonlibrary.Utils.AppInfo;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//网络请求管理器 包含所有的网络请求函数和参数设置等
public class HttpController {
    /**
     * Lazily created single instance. It stays null until the first getInstance call, and nothing
     * in this class resets it.
     */
    public static HttpController httpUtils = null;
    /**
     * Shared by all requests. A cached pool creates threads as needed and reuses idle ones, so
     * several requests can run at the same time. Their replies may therefore reach the Handlers in
     * any order, not in call order.
     */
    public ExecutorService cacheThreadPool = Executors.newCachedThreadPool();

    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building a
     * controller.
     */
    public static HttpController getInstance() {
        if (null == httpUtils) {
            synchronized (HttpController.class) {
                if (null == httpUtils) {
                    httpUtils = new HttpController();
                }
            }
        }
        return httpUtils;
    }

    /**
     * Private, so getInstance is the only way to obtain a controller.
     */
    private HttpController() {

    }


    /**
     * Sends mobile, identifyingCode and uuid, plus a device label and OS release, to the login
     * endpoint. No token is included. The reply is handled by LoginRunnable, the same runnable
     * used by thirdPartLogin and thirdPartyLoginBindPhone.
     */
    public void login(Handler messageHandler,String identifyingCode,String mobile,String uuid){
        // Offline guard repeated in the request methods. Only when there is no network and a
        // Handler exists is 90001 posted and the request skipped. With a null Handler the else
        // branch runs, so the request is still dispatched while offline.
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "login";
            // A TreeMap keeps keys in ascending String order. Any code that walks this map sees
            // deviceModel, identifyingCode, mobile, osVersion, uuid in that order, whatever order
            // the puts happen in.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("identifyingCode", identifyingCode);
            params.put("mobile", mobile);
            params.put("uuid",uuid);
            StringBuilder sb = new StringBuilder();
            // The device label is the brand, a space, then the model.
            sb.append(Build.BRAND).append(" ").append(Build.MODEL);
            // The label is capped at 40 characters, and Math.min keeps substring in range for
            // short labels. For example, a 7-character brand and a 38-character model give 46
            // characters with the space; substring(0, 40) keeps the first 40.
            params.put("deviceModel", sb.substring(0, Math.min(sb.length(), 40)));
            // Android release string of the running OS, sent as given.
            params.put("osVersion", Build.VERSION.RELEASE);
            // The request runs on a pool thread, so this method returns at once and the outcome
            // arrives later through messageHandler.
            cacheThreadPool.execute(new LoginRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Login with an external account: headImgUrl, nickname, openId and an int type go with uuid
     * and the device fields. The map is typed Object so the int can be stored boxed next to the
     * strings. No token is sent, and LoginRunnable handles the reply.
     */
    public void thirdPartLogin(Handler messageHandler,String headImgUrl,String nickname,String uuid,String openId,int type){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "thirdpartyLogin";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("headImgUrl", headImgUrl);
            params.put("nickname", nickname);
            params.put("uuid",uuid);
            params.put("openId",openId);
            params.put("type",type);
            StringBuilder sb = new StringBuilder();
            sb.append(Build.BRAND).append(" ").append(Build.MODEL);
            params.put("deviceModel", sb.substring(0, Math.min(sb.length(), 40)));
            params.put("osVersion", Build.VERSION.RELEASE);
            cacheThreadPool.execute(new LoginRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Same fields as thirdPartLogin plus the current token, but the reply goes through
     * SimpleRunnable instead of LoginRunnable. Callers should expect the generic reply handling
     * rather than the login one.
     */
    public void bindThirdPartyLogin(Handler messageHandler,String headImgUrl, String nickName, String uuid, String openId,int type){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "bindThirdPartyLogin";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("headImgUrl",headImgUrl);
            params.put("nickname",nickName);
            params.put("openId",openId);
            params.put("type",type);
            params.put("uuid",uuid);
            StringBuilder sb = new StringBuilder();
            sb.append(Build.BRAND).append(" ").append(Build.MODEL);
            params.put("deviceModel", sb.substring(0, Math.min(sb.length(), 40)));
            params.put("osVersion", Build.VERSION.RELEASE);
            // The token is read from UserManager when the request is built on the calling thread,
            // not when it later runs on the pool thread.
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Combines the mobile and identifyingCode of login with the external-account fields of
     * thirdPartLogin, and sends no token. The openid argument is sent under the key openId.
     * LoginRunnable handles the reply.
     */
    public void thirdPartyLoginBindPhone(Handler messageHandler,String identifyingCode,String mobile,String uuid,String headImgUrl, String nickname, String openid, int type){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "thirdPartyLoginBindPhone";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("identifyingCode", identifyingCode);
            params.put("mobile", mobile);
            params.put("uuid",uuid);
            params.put("headImgUrl",headImgUrl);
            params.put("nickname",nickname);
            params.put("openId",openid);
            params.put("type",type);
            StringBuilder sb = new StringBuilder();
            sb.append(Build.BRAND).append(" ").append(Build.MODEL);
            params.put("deviceModel", sb.substring(0, Math.min(sb.length(), 40)));
            params.put("osVersion", Build.VERSION.RELEASE);
            cacheThreadPool.execute(new LoginRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends a new headImgUrl and nickname together with the current token. SimpleRunnable handles
     * the reply.
     */
    public void saveUserInfo(Handler messageHandler,String headImgUrl,String nickname){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "saveUserInfo";
            TreeMap<String, String> params = new TreeMap<>();
            params.put("headImgUrl", headImgUrl);
            params.put("nickname",nickname);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends the feedback content with the mobile and qqNumber contact fields and the token. A
     * TreeMap accepts null values, so a null contact argument is passed on as a null entry rather
     * than being dropped.
     */
    public void feedback(Handler messageHandler,String content,String mobile,String qqNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "feedback";
            TreeMap<String, String> params = new TreeMap<>();
            params.put("content", content);
            params.put("mobile",mobile);
            params.put("qqNumber",qqNumber);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends the given inviteCode with the current token through SimpleRunnable.
     */
    public void setInviteCodeOfInviter(Handler messageHandler,String inviteCode){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "setInviteCodeOfInviter";
            TreeMap<String, String> params = new TreeMap<>();
            params.put("inviteCode", inviteCode);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * The list of RedpInfo.Condition objects goes into the map unchanged under conditionList.
     * Turning it into the request body is left to GetTargetUserCount.
     */
    public void getTargetUserCount(Handler messageHandler,List<RedpInfo.Condition> conditionList){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTargetUserCount";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("conditionList", conditionList);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetTargetUserCount(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only the token is sent; SimpleRunnable handles the reply.
     */
    public void getThirdpartyBindInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl  = "getThirdpartyBindInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Uses handlerNetWorkState for the offline check: a true return means 90001 was already posted
     * and the method stops. No token is sent, only the mobile number.
     */
    public void getIdentifyCode(Handler messageHandler,String phone) {
        if(handlerNetWorkState(messageHandler)) return;
        String apiUrl = "getIdentifyingCode";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
    }

    /**
     * Same offline helper and field as getIdentifyCode, but adds the current token and calls a
     * different endpoint.
     */
    public void getIdentifyingCodeForChangeMobile(Handler messageHandler,String mobile){
        if(handlerNetWorkState(messageHandler)) return;
        String apiUrl = "getIdentifyingCodeForChangeMobile";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile",mobile);
        params.put("token",UserManager.getInstance().getToken());
        cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
    }

    /**
     * The identifyCode argument is sent under the key identifyingCode, next to newMobile and the
     * token.
     */
    public void changeMobile(Handler messageHandler,String newMobile,String identifyCode){
        if(handlerNetWorkState(messageHandler)) return;
        String apiUrl = "changeMobile";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("newMobile", newMobile);
        params.put("identifyingCode",identifyCode);
        params.put("token", UserManager.getInstance().getToken());
        cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
    }

    /**
     * tagFolderType is sent under the key type. GetTagBoardRunnable handles the reply.
     */
    public void getTagBoard(Handler messageHandler,int tagFolderType) {
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTagBoard";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("type", tagFolderType);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetTagBoardRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Keyed by merchantId instead of a folder type, with its own runnable,
     * GetMerchantTagBoardRunnable.
     */
    public void getMerchantTagBoard(Handler messageHandler,int merchantId) {
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMerchantTagBoard";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("merchantId", merchantId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMerchantTagBoardRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * The map is left empty, with no token and no fields; GetOptions handles the reply.
     */
    public void getTagOptionList(Handler messageHandler) {
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTagOptionList";
            TreeMap<String, Object> params = new TreeMap<>();
            cacheThreadPool.execute(new GetOptions(messageHandler,apiUrl,params));
        }
    }

    /**
     * Takes the folder id as a long and sends it with the token.
     */
    public void getTagFolderInfo(Handler messageHandler,long tagFolderId) {
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTagFolderInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("tagFolderId", tagFolderId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetTagFolderInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Takes an int id and calls a different endpoint, but reuses GetTagFolderInfo for the reply.
     * Both endpoints must therefore answer in a form that runnable can read.
     */
    public void getTagFolderInfoForMerchant(Handler messageHandler,int tagFolderId) {
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTagFolderInfoForMerchant";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("tagFolderId", tagFolderId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetTagFolderInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only the token is sent; GetBannerList handles the reply.
     */
    public void getBannerList(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getBannerList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetBannerList(messageHandler,apiUrl,params));
        }
    }

    /**
     * The TagCodeValue list is put in the map unchanged under tags and handed to SaveTags.
     */
    public void saveTags(Handler messageHandler, List<TagCodeValue> tags){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "saveTags";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("tags",tags);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SaveTags(messageHandler,apiUrl,params));
        }
    }

    /**
     * Paged request where -1 means "no cursor": cardId is left out of the map. Any other value is
     * sent, so nextCardId 57 goes out as cardId=57.
     */
    public void getMyCardList(Handler messageHandler,long nextCardId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyCardList";
            TreeMap<String, Object> params = new TreeMap<>();

            if(nextCardId !=-1){params.put("cardId",nextCardId);}
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyCardList(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only redpId and the token are sent. cardId is handed to GetRedpDetailInfo alone and never
     * reaches the server.
     */
    public void getRedpInfo(Handler messageHandler,long redpInfoId,long cardId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getRedpInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpId", redpInfoId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetRedpDetailInfo(messageHandler, apiUrl, params, cardId));
        }
    }

    /**
     * Same split as getRedpInfo: redpId is sent, while cardId goes only to
     * GetRedpDetailSummaryInfo.
     */
    public void getRedpSummaryInfo(Handler messageHandler,long redpInfoId,long cardId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getRedpSummaryInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpId", redpInfoId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetRedpDetailSummaryInfo(messageHandler, apiUrl, params, cardId));
        }
    }

    /**
     * Only the token is sent; SimpleRunnable handles the reply.
     */
    public void getTagCompleteStatus(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getTagCompleteStatus";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends redpId with the token; AcquireRedp handles the reply.
     */
    public void acquireRedp(Handler messageHandler,long redpId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "acquireRedp";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpId", redpId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new AcquireRedp(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends redpInfo.getMap() rather than the object itself. When online, a null redpInfo throws a
     * NullPointerException on the calling thread before anything is queued.
     */
    public void payRedpWithAlipay(Handler messageHandler,RedpInfo redpInfo){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "payRedpWithAlipay";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpInfo", redpInfo.getMap());
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new PayRedpWithAlipay(messageHandler,apiUrl,params));
        }
    }

    /**
     * Builds the nested redpInfo map by hand from four values instead of calling getMap. That
     * inner TreeMap orders them redpCount, redpId, redpType, totalFee. The reply goes through
     * PayRedpWithAlipay, as in payRedpWithAlipay.
     */
    public void copyAndPayRedpWithAlipay(Handler messageHandler,int redpCount,long redpId,int redpType,float totalFee){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "copyAndPayRedpWithAlipay";
            TreeMap<String, Object> params = new TreeMap<>();
            TreeMap<String,Object> redp = new TreeMap<>();
            redp.put("redpCount",redpCount);
            redp.put("redpId",redpId);
            redp.put("redpType",redpType);
            redp.put("totalFee",totalFee);
            params.put("redpInfo",redp);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new PayRedpWithAlipay(messageHandler,apiUrl,params));
        }
    }

    /**
     * Pays from account balance. Only MD5Coder.getMD5Code(payPwd) is put in the map, so the typed
     * password itself never enters the request. The reply goes through SimpleRunnable.
     */
    public void payRedpWithBalance(Handler messageHandler, RedpInfo redpInfo, String payPwd){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "payRedpWithBalance";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpInfo", redpInfo.getMap());
            params.put("payPassword", MD5Coder.getMD5Code(payPwd));
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Same hand-built redpInfo map as copyAndPayRedpWithAlipay, plus the hashed payPassword. The
     * reply goes through SimpleRunnable.
     */
    public void copyAndPayRedpWithBalance(Handler messageHandler,int redpCount,long redpId,int redpType,float totalFee,String payPwd){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "copyAndPayRedpWithBalance";
            TreeMap<String, Object> params = new TreeMap<>();
            TreeMap<String,Object> redp = new TreeMap<>();
            redp.put("redpCount",redpCount);
            redp.put("redpId",redpId);
            redp.put("redpType",redpType);
            redp.put("totalFee",totalFee);
            params.put("redpInfo",redp);
            params.put("payPassword", MD5Coder.getMD5Code(payPwd));
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * merchantType is both sent in the map and passed directly to GetMerchantList, which receives
     * it without reading it back from the params.
     */
    public void getMerchantList(Handler messageHandler,int merchantType){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMerchantList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("merchantType", merchantType);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMerchantList(messageHandler,apiUrl,params,merchantType));
        }
    }

    /**
     * Only the token is sent; GetMyAccountInfo handles the reply.
     */
    public void getMyAccountInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyAccountInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyAccountInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Paged like getMyCardList: nextRedpId -1 leaves redpId out, and any other value is sent as
     * the cursor.
     */
    public void getMySentRedpList(Handler messageHandler,long nextRedpId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMySentRedpList";
            TreeMap<String, Object> params = new TreeMap<>();
            if (nextRedpId!= -1){params.put("redpId",nextRedpId);}
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetSentRedpList(messageHandler,apiUrl,params));
        }
    }

    /**
     * The date string is sent unchanged under acquiredTime, and a null date becomes a null entry.
     * The endpoint name is the string on the next line, not the method name.
     */
    public void getMyAcquriedRedpList(Handler messageHandler,String date){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyAcquiredRedpList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("acquiredTime", date);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetAcquriedRedpList(messageHandler,apiUrl,params));
        }
    }

    /**
     * redpId is always sent. nextRedpItemId -1 leaves redpItemId out, so only the first call of a
     * paged sequence has no item cursor.
     */
    public void getSentRedpItemList(Handler messageHandler,long redpId,long nextRedpItemId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getSentRedpItemList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("redpId", redpId);
            if (nextRedpItemId!= -1){params.put("redpItemId",nextRedpItemId);}
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetSentRedpItemList(messageHandler,apiUrl,params));
        }
    }

    /**
     * The endpoint is getSecretQuestionList even though the method is named getSecurityQuestions.
     * Only the token is sent.
     */
    public void getSecurityQuestions(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getSecretQuestionList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetSecretQuestionList(messageHandler,apiUrl,params));
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either leaves endDate out. Any other
     * string is sent as endDate.
     */
    public void getMyAccountRecord(Handler messageHandler,String date){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyAccountRecord";
            TreeMap<String, Object> params = new TreeMap<>();
            if (!TextUtils.isEmpty(date)){params.put("endDate",date);}
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyAccountRecord(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends the report reason and the redpId with the token through SimpleRunnable.
     */
    public void reportRedp(Handler messageHandler,String reason,long redpId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "reportRedp";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("reason", reason);
            params.put("redpId", redpId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only sends the token. This method does not clear anything local, such as the token held by
     * UserManager.
     */
    public void logout(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "logout";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends articleId and the token to the endpoint named on the next line. The result comes back
     * through SimpleRunnable.
     */
    public void getArticleUrl(Handler messageHandler,long articleId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getArticelUrl";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            params.put("articleId", articleId);
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Question and answer are nested in their own map under secretQAForValidate. The outer TreeMap
     * orders that key before token.
     */
    public void ValidateSecretQA(Handler messageHandler, String secretQuestion, String secretAnswer){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "validateSecretQA";
            TreeMap<String, Object> params = new TreeMap<>();
            TreeMap<String,String> secretQA = new TreeMap<>();
            secretQA.put("secretAnswer",secretAnswer);
            secretQA.put("secretQuestion",secretQuestion);
            params.put("token", UserManager.getInstance().getToken());
            params.put("secretQAForValidate",secretQA);
            cacheThreadPool.execute(new ValidateSecretQA(messageHandler,apiUrl,params));
        }
    }

    /**
     * secretQAForValidate is added only when both question and answer are non-empty. A call with
     * an empty question sends just newSecretQA and token. The newSecretQA list is put in
     * unchanged, even when it is null.
     */
    public void saveSecretQA(Handler messageHandler, List<SecretQA> newSecretQA , String question, String answer){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "saveSecretQA";
            TreeMap<String, Object> params = new TreeMap<>();
            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)){
                TreeMap<String,String> secretQA = new TreeMap<>();
                secretQA.put("secretAnswer",answer);
                secretQA.put("secretQuestion",question);
                params.put("secretQAForValidate",secretQA);
            }
            params.put("newSecretQA",newSecretQA);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    public void getPayPasswordInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getPayPasswordInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetPayPasswordInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Unlike saveSecretQA, the nested secretQAForValidate map is always added, even when question
     * or answer is null or empty. The new password is sent only as its MD5 hash, under
     * newPayPassword.
     */
    public void savePayPassword(Handler messageHandler, String payPwd , String question, String answer){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "savePayPassword";
            TreeMap<String, Object> params = new TreeMap<>();
            TreeMap<String,String> secretQA = new TreeMap<>();
            secretQA.put("secretAnswer",answer);
            secretQA.put("secretQuestion",question);
            params.put("secretQAForValidate",secretQA);
            params.put("newPayPassword",MD5Coder.getMD5Code(payPwd));
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends pageNumber as given, with no -1 check, so every call names a page.
     */
    public void getLotteryProductList(Handler messageHandler,int pageNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getLotteryProductList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("pageNumber",pageNumber);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetLotteryProductList(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends productId with the token; GetProductInfo handles the reply.
     */
    public void getProductInfo(Handler messageHandler,long productId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getProductInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("productId",productId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetProductInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * productId and sectionNumber together identify the section being requested.
     */
    public void getLotterySectionInfo(Handler messageHandler,long productId,long sectionNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getLotterySectionInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("productId",productId);
            params.put("sectionNumber",sectionNumber);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetLotterySectionInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Same productId and sectionNumber pair as getLotterySectionInfo, for a different endpoint and
     * runnable.
     */
    public void getMyLotteryOrderInfo(Handler messageHandler,long productId,long sectionNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyLotteryOrderInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("productId",productId);
            params.put("sectionNumber",sectionNumber);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyLotteryOrderInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only productId and the token are sent; no section number.
     */
    public void getOngoingLotterySectionInfo(Handler messageHandler,long productId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getOngoingLotterySectionInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("productId",productId);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetOngoingLotterySectionInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * The date string goes under createTime unchanged, and a null date becomes a null entry,
     * unlike getMyAccountRecord, which drops empty dates.
     */
    public void getMyLotteryOrderList(Handler messageHandler,String date){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyLotteryOrderList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("createTime",date);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyLotteryOrderList(messageHandler,apiUrl,params));
        }
    }

    /**
     * productId is always sent. targetSectionNumber -1 leaves sectionNumber out; any other value
     * is sent.
     */
    public void getProductLotterySectionList(Handler messageHandler,long productId,long targetSectionNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getProductLotterySectionList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("productId",productId);
            if (targetSectionNumber != -1){
                params.put("sectionNumber",targetSectionNumber);
            }
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetProductLotterySectionList(messageHandler,apiUrl,params));
        }
    }

    /**
     * count is sent under buyAmount. The pay password is hashed with MD5Coder as in
     * payRedpWithBalance.
     */
    public void payLotteryOrderWithBalance(Handler messageHandler,int count,String payPwd,long productId,long sectionNumber){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "payLotteryOrderWithBalance";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("buyAmount",count);
            params.put("payPassword",MD5Coder.getMD5Code(payPwd));
            params.put("productId",productId);
            params.put("sectionNumber",sectionNumber);
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only the token is sent; GetLatestWinningInfo handles the reply.
     */
    public void getLatestWinningInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getLatestWinningInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetLatestWinningInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only the token is sent; GetMyShippingAddress handles the reply.
     */
    public void getMyShippingAddress(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getMyShippingAddress";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetMyShippingAddress(messageHandler,apiUrl,params));
        }
    }

    /**
     * The ShoppingAddress object is put in unchanged under shippingAddress and handed to
     * SimpleRunnable.
     */
    public void addMyShippingAddress(Handler messageHandler,ShoppingAddress address){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "addMyShippingAddress";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            params.put("shippingAddress",address);
            cacheThreadPool.execute(new SimpleRunnable(messageHandler,apiUrl,params));
        }
    }

    /**
     * The userId argument is sent under targetUserId, together with productId, sectionNumber and
     * the token.
     */
    public void getLotteryOrderList(Handler messageHandler,long productId,long sectionNumber,String userId){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getLotteryOrderList";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            params.put("productId",productId);
            params.put("sectionNumber",sectionNumber);
            params.put("targetUserId",userId);
            cacheThreadPool.execute(new GetLotteryOrderList(messageHandler,apiUrl,params));
        }
    }

    /**
     * Only the token is sent; GetInviteShareInfo handles the reply.
     */
    public void getInviteShareInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getInviteShareInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("token", UserManager.getInstance().getToken());
            cacheThreadPool.execute(new GetInviteShareInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Sends no token, only appType 2 and the version name AppInfo reads from the application
     * context. GetUpdateInfo handles the reply.
     */
    public void getAppUpdateInfo(Handler messageHandler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }else{
            String apiUrl = "getAppUpdateInfo";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("appType", 2);
            params.put("appVersion", AppInfo.getVersionName(AppContext.getAppContext()));
            cacheThreadPool.execute(new GetUpdateInfo(messageHandler,apiUrl,params));
        }
    }

    /**
     * Offline check used by getIdentifyCode, getIdentifyingCodeForChangeMobile and changeMobile.
     * It returns true only after posting 90001, when offline with a non-null handler. It returns
     * false otherwise, including offline with a null handler, so those callers go on to dispatch.
     */
    private boolean handlerNetWorkState(Handler handler){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && handler != null) {
            handler.obtainMessage(90001).sendToTarget();
            return true;
        }
        return false;
    }

    public void SampleRequest(Handler messageHandler,Object object,Object object2){
        if(!AppBaseContext.getAppContext().isNetWorkConnected() && messageHandler != null) {
            messageHandler.obtainMessage(90001).sendToTarget();
        }
    }

    private void post() {

    }

}
