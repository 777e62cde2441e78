/*
 * Wraps the SDK's HTTP calls for app updates, in-game notices, game lists, gifts, customer
 * service, private keys, quick registration, device info, role stats and identity data, and
 * returns each reply as a typed bean parsed from JSON. Most requests carry a sign made by MD5 over
 * a fixed format string with the app id inserted, then the timestamp appended. Blocking methods
 * return the bean or throw. Handler-based methods run the request on a new thread and post one
 * Message whose what is either the success code with the bean in obj, or the error code. Several
 * methods read the app id and session from NofBaseInfo, so that state must be set before they are
 * called.
 */
package com.teldetro.gamesdk.net.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.AlreadyReadJBean;
import com.teldetro.gamesdk.net.model.CustomService;
import com.teldetro.gamesdk.net.model.CustromServiceReturn;
import com.teldetro.gamesdk.net.model.DownLoadFragmentJBean;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.model.GiftCodeJBean;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.model.PrivateKeyResult;
import com.teldetro.gamesdk.net.model.ShowPopImgData;
import com.teldetro.gamesdk.net.model.TwNewAppVersionInfo;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

import java.util.HashMap;

/**
 * Gets its request and error helpers from BaseService; callHttpRequestAndResponse,
 * transformsException, encode and encryptUDID are used here but defined there.
 */
public class SystemService extends BaseService {

    /**
     * Appended to the IMEI before hashing in uploadBaseInfo; it is the only signature that does
     * not use the shared format string.
     */
    private static final String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SystemService mInstance;

    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * Blocks on a POST to the passport endpoint, so it must not run on the UI thread; a failed
     * call or bad JSON surfaces as a thrown exception.
     */
    public TwNewAppVersionInfo checkAppUpdate(String gAppId,String u8Vertion,String agent_id) throws Exception {
        long time = System.currentTimeMillis();
        // The timestamp is in milliseconds here and is also sent as time, so the server can
        // rebuild the same string and check the hash.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", gAppId) + time);
        String parameter = "sign=" + sign + "&time=" + time + "&do=update&appid="+gAppId+"&version="+u8Vertion+"&agent_id="+agent_id;
        HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        this.transformsException(result);
        TwNewAppVersionInfo newAppVersionInfo = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(TwNewAppVersionInfo.class), result.result);
        // A non-empty key in the update reply is handed to the shared ApplicationContext, so this
        // call also sets the private key that later code uses; an empty or null key leaves the old
        // one in place.
        if (!TextUtils.isEmpty(newAppVersionInfo.getKey())) {
            ApplicationContext.shareContext().constructPrivateKey(newAppVersionInfo.getKey());
        }
        return newAppVersionInfo;
    }

    /**
     * Blocking GET; synchronized, so two callers on this instance fetch the popup data one after
     * the other rather than at the same time.
     */
    public synchronized ShowPopImgData getShowPopImgData(String game_id,String device_id) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id) + time);
        String parameter = "sign=" + sign + "&time=" + time + "&do=news&os=android&appid="+game_id+"&device_id="+device_id;
        Log.i("nof","parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        this.transformsException(result);
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShowPopImgData.class), result.result);
    }

    /**已读消息*/
    public void  getMsgIsAlreadyRead(final String game_id, final String device_id, final Handler msgReadHandler, final int what, final int error, final String phpsessid, final String notice_id, final String username, final String userid){
        // The sign and query are built inside the worker thread, so the timestamp is taken when
        // the thread runs, not when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long times = System.currentTimeMillis();
                String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id) + times);
                String parameter = "sign=" + sign + "&time=" + times + "&do=notice_read&os=android&from=u8&appid=" + game_id +
                        "&device_id="+device_id + "&notice_id="+notice_id+"&phpsessid="+phpsessid+
                        "&username="+username+"&userid="+userid;
                HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
                AlreadyReadJBean already = null;
                // The Message is taken from the caller's Handler, so the reply is delivered on
                // that Handler's thread, usually the UI thread.
                android.os.Message msg = msgReadHandler.obtainMessage();
                try {
                    transformsException(result);
                    already = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlreadyReadJBean.class), result.result);
                    Log.i("nof","AlreadyReadJBean : " + already);
                    msg.what = what;
                    msg.obj = already;
                } catch (Exception e) {
                    // On failure, obj stays null and only the error code tells the handler what
                    // happened.
                    msg.what = error;
                    e.printStackTrace();
                }
                // Sent after the catch, so the handler gets a message for either outcome that is
                // caught here.
                msgReadHandler.sendMessage(msg);
            }
        }).start();

    }

    /**消息列表*/
    public void  getMsgData(final String device_id, final Handler msgHandler, final int what, final int error){
        // The app id, sign and session fields are read on the calling thread, so the request uses
        // the values current at call time even if NofBaseInfo changes before the thread runs.
        final String appid = NofBaseInfo.gAppId;
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + times);
        // gSessionObj is dereferenced here on the calling thread, so a user session must exist
        // before this is called.
        final String parameter = "sign=" + sign + "&time=" + times + "&do=notice&os=android&from=u8&appid="+appid+""
                + "&device_id="+device_id+"&phpsessid="+NofBaseInfo.gSessionObj.getSessionid()+
                "&username="+NofBaseInfo.gSessionObj.getUname()+"&userid="+NofBaseInfo.gSessionObj.getUid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                 MsgFragmentJBean msg = null;
                 HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
                 android.os.Message message = msgHandler.obtainMessage();
                 try {
                    transformsException(result);
                    msg = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(MsgFragmentJBean.class), result.result);
                    Log.i("nof","msg : " + msg);
                    message.what = what;
                    message.obj = msg;
                } catch (Exception e) {
                    message.what = error;
                    e.printStackTrace();
                } finally {
                    // Sending in finally means the handler gets exactly one message per call, with
                    // what set to either the success or the error code.
                    msgHandler.sendMessage(message);
                }
            }
        }).start();

    }

    /**游戏列表*/
    public void getDownLoadData(final String device_id, final Handler suggestHandler, final int what, final int error){
        // Unlike the notice list, this request sends no session fields, so it can run before
        // login.
        final String appid = NofBaseInfo.gAppId;
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + times);
        final String parameter = "sign=" + sign + "&time=" + times + "&do=gamelist&os=android&from=u8&appid="+appid+"&device_id="+device_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownLoadFragmentJBean download = null;
                // The game list comes from the same endpoint as notices and gifts; only the do
                // value in the query picks which data the server returns.
                HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
                android.os.Message msg = suggestHandler.obtainMessage();
                try {
                    transformsException(result);
                    download = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(DownLoadFragmentJBean.class), result.result);
                    msg.what = what;
                    msg.obj = download;
                } catch (Exception e) {
                    msg.what = error;
                    e.printStackTrace();
                } finally {
                    // In finally, so the handler is told even when parsing fails.
                    suggestHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**客服*/
    public void getCustom(final Handler cusHandler, final int what, final int error){
        // No sign or timestamp: the customer-service endpoint takes only the game id and style=2.
        final String parameter = "gameid="+NofBaseInfo.gAppId+"&style=2";
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomService cs = null;
                // Same request as getCustomService, but it runs off the calling thread and parses
                // into CustomService instead of CustromServiceReturn.
                HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/kf.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
                Log.i("jyw","getCustom = "+ result.toString());
                android.os.Message msg = cusHandler.obtainMessage();
                try {
                    transformsException(result);
                    cs = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CustomService.class), result.result);
                    msg.what = what;
                    msg.obj = cs;
                } catch (Exception e) {
                    msg.what = error;
                    e.printStackTrace();
                } finally {
                    cusHandler.sendMessage(msg);
                }

            }
        }).start();

    }

    /**礼包*/
    public void getGiftData(final String device_id, final Handler giftHandler, final int what, final int error){
        // Reads the same session fields as getMsgData, so a session is needed here too.
        final String appid = NofBaseInfo.gAppId;
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + times);
        // Example: with appid 7 and time 1000, the hash input is the format string with 7
        // inserted, then 1000 appended, and time=1000 is sent next to it.
        final String parameter = "sign=" + sign + "&time=" + times + "&do=gamecode&os=android&from=u8&appid="+appid+"&device_id="+device_id+
                "&phpsessid="+NofBaseInfo.gSessionObj.getSessionid()+"&username="+NofBaseInfo.gSessionObj.getUname()+"&userid="+NofBaseInfo.gSessionObj.getUid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GiftFragmentJBean gift = null;
                HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
                Log.i("nof","http://sdk.example/api/sdk/game.php::result.result : " + result.result);
                android.os.Message msg = giftHandler.obtainMessage();
                try {
                    transformsException(result);
                    gift = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftFragmentJBean.class), result.result);
                    msg.what = what;
                    msg.obj = gift;
                } catch (Exception e) {
                    msg.what = error;
                    e.printStackTrace();
                } finally {
                    giftHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**获取礼券*/
    public synchronized void getGiftCodeData(final String game_id, final String device_id, final String hd, final String phpsessid, final Handler popHandler, final int what, final int error, final String username, final String userid){
        // synchronized holds only while the thread is created and started; the request itself runs
        // after the lock has been released, so calls can still overlap on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As in getMsgIsAlreadyRead, the ids and session come from the caller's arguments,
                // not from NofBaseInfo.
                long times = System.currentTimeMillis();
                String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id) + times);
                String parameter = "sign=" + sign + "&time=" + times + "&do=get_gamecode&os=android&from=u8&appid="+game_id+
                        "&device_id="+device_id+ "&hd="+hd+"&phpsessid="+phpsessid+"&username="+username+"&userid="+userid;
                HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
                GiftCodeJBean giftCode = null;
                android.os.Message msg = popHandler.obtainMessage();
                try {
                    transformsException(result);
                    giftCode = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftCodeJBean.class), result.result);
                    msg.what = what;
                    msg.obj = giftCode;
                } catch (Exception e) {
                    msg.what = error;
                    e.printStackTrace();
                } finally {
                    popHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Blocking POST to the passport endpoint; unlike checkAppUpdate, it returns the key and does
     * not store it in ApplicationContext.
     */
    public String getPrivateKey(String gAppId) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", gAppId) + time);
        String parameter = "sign=" + sign + "&time=" + time + "&do=getprivkey&os=android&appid="+gAppId;
        HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        this.transformsException(result);
        PrivateKeyResult keyResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(PrivateKeyResult.class), result.result);
        // Only the pri_k2 field of the parsed reply is returned; the other fields are dropped.
        return keyResult.getPri_k2();
    }

    /**
     * The app id used for the sign and the appid parameter both come from parasMap, not from
     * NofBaseInfo.
     */
    public FastRegResult getRandomAccount(HashMap<String,String> parasMap) throws Exception {
        long time = System.currentTimeMillis();
        // A missing appid key yields null, which String.format prints as "null" inside the signed
        // string.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", parasMap.get("appid")) + time);
        // Absent map entries are concatenated as the text "null"; reg_type is always 1.
        String parameter = "sign=" + sign + "&time=" + time + "&do=fastreg&os=android"
                + "&agent_id=" + parasMap.get("agent_id")
                + "&placeid=" + parasMap.get("placeid")
                + "&cplaceid=" + parasMap.get("cplaceid")
                + "&adid=" + parasMap.get("adid")
                + "&appid=" + parasMap.get("appid")
                + "&server_id=" + parasMap.get("server_id")
                + "&reg_type=1";
        Log.i("nof","getRandomAccount.parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        this.transformsException(result);
        Log.i("nof","result.result : " + result.result);
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(FastRegResult.class), result.result);
    }

    /**
     * The caller must pass the session id; it is not read from NofBaseInfo here.
     */
    public int uploadBaseInfo(HashMap<String, String> infoMap,String sessionid) throws Exception {
        // Hash input is IMEI followed by UPLOAD_KEY, with no timestamp, so the same device always
        // produces the same sign.
        String sign = MD5.getMD5String(infoMap.get("imei") + UPLOAD_KEY);
        String parameter = "do=device&sign=" + sign + "&IMEI=" + infoMap.get("imei")
                + "&agent_id=" + infoMap.get("agent_id")
                + "&networkType=" + infoMap.get("networkType")
                + "&cpuHz=" + infoMap.get("cpuHz")
                + "&cpuCores=" + infoMap.get("cpuCores")
                + "&totalMemory=" + infoMap.get("totalMemory")
                + "&ipAdress=" + infoMap.get("ipAdress")
                + "&androidVersion=" + infoMap.get("androidVersion")
                + "&placeid=" + infoMap.get("placeid")
                + "&cplaceid=" + infoMap.get("cplaceid")
                + "&adid=" + infoMap.get("adid")
                + "&uuid=" + encryptUDID()
                + "&phpsessid=" + sessionid;
        HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        this.transformsException(result);
        // The reply body must be a bare integer; a JSON object, an empty body or null makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(result.result);
    }


    /**
     * Fire-and-forget role report: the reply is ignored and nothing is returned to the caller.
     */
    public void upDataToServer(int dataType,String gAppid,String mType,String serverID,String serverName,String userid, String roleID,String roleName,String roleLevel,String moneyNum) {
        // Seconds rather than milliseconds, e.g. 5000 ms becomes 5.
        long time=System.currentTimeMillis()/1000;
        // Hash input is plain concatenation with no format string: appid "12", time 5 and mType
        // "a" hash "125a".
        String sign = MD5.getMD5String(gAppid + time  + mType);
        // Only serverName and roleName go through encode; the other values are appended as they
        // are.
        final String parameter = "sign=" + sign + "&time=" + time  + "&dataType=" + dataType + "&appid=" + gAppid+ "&mtype=" + mType +  "&serverID=" + serverID + "&serverName=" + encode(serverName)
                + "&userid=" + userid
                + "&roleID=" + roleID
                + "&roleName=" + encode(roleName)
                + "&roleLevel="  + roleLevel
                + "&moneyNum=" + moneyNum;
        Log.i("updata","parameter = " + parameter);
        // Only the network call runs on the new thread; the sign and parameter string are built on
        // the caller's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                callHttpRequestAndResponse("http://stats.example/getUserInfo.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();
    }

    /**
     * Blocking; uses a seconds timestamp like upDataToServer and sends over https, unlike the
     * other passport calls.
     */
    public String fcm(String appid,String realName,String idCard) {
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);
        // realName and idCard are appended without encode, unlike the names in upDataToServer.
        String parameter = "sign=" + sign + "&time=" + time + "&idcard=" + idCard + "&truename=" + realName + "&do=setFcm&appid=" + appid + "&phpsessid="+ NofBaseInfo.gSessionObj.getSessionid();
        HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        // Stays null when transformsException throws, so callers get null for any failure instead
        // of an exception.
        String reply = null;
        try {
            transformsException(result);
            Log.i("nof","fcm result: "+result.result);
            reply = result.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Fire-and-forget tracking call; the reply is ignored.
     */
    public void zhtUpdate(final String agentId, final String siteId, final String gameId) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // The fixed fields (ref, rand, type, step, cplaceid) are the same on every call;
                // only the agent, game and site ids vary.
                String parameter = "ref=deeplink&referer=&uid="+agentId+"&gid="+gameId+"&aid=&sid="+siteId+"&rand=1&type=1&step=6&cplaceid=0";
                Log.i("nof", "zht parameter : "+parameter);
                // All parameters travel in the URL query string; the request body is empty.
                callHttpRequestAndResponse("http://track.example/index.html?"+parameter,
                        "utf8", "", HttpUtility.HttpMethod.GET);

            }
        }).start();
    }

    /**
     * Posts an empty body to the passport endpoint and skips transformsException, so a failed call
     * is detected only through a null result.
     */
    public LoginReturn getSendMsgResult() throws Exception {
        String parameter = "";
        HttpCallResult results = callHttpRequestAndResponse("http://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        String result = results.result;
        // Returns null when there is no body; a body that is not valid JSON still throws from the
        // parser.
        return result==null?null: JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), result);
    }

    /**
     * Blocking form of getCustom with the same request, returning CustromServiceReturn instead of
     * posting to a Handler.
     */
    public CustromServiceReturn getCustomService() throws Exception {
        final String parameter = "gameid="+NofBaseInfo.gAppId+"&style=2";
        HttpCallResult results = callHttpRequestAndResponse("http://sdk.example/api/kf.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
        String result = results.result;
        // As in getSendMsgResult, no transformsException check is made; a null body gives a null
        // return.
        return result==null?null:JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CustromServiceReturn.class), result);
    }

}
