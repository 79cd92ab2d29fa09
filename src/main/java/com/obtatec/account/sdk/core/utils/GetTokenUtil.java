/*
 * Reads the signed-in account and asks the server for an app token, then returns the result as a
 * JSON string. It reports login state and errors in JSON too. getMainAccountTokenInfo relies on
 * the SDK application's login status and identifies the calling package by its signing signature.
 * getPlayerTokenInfo relies on stored account and player rows and authenticates with the user id
 * and the decoded pass key, creating a player row through an auto-login request when none exists.
 * Both paths pass a server reply that contains "status" through unchanged. Otherwise they build a
 * reply with user_id, tel_no and token.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.AccountStatus;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.login.GSPAutoLoginGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.itf.constants.ResponseCode;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenUtil {

    /***
     * 获取登录账户信息及其Token串
     */
    public static String getMainAccountTokenInfo(Context context, String appid) {

        // Returns one of three shapes: an unlogin status JSON, a token error JSON, or the account
        // info with its token, as described below.
        String info = null;
        long threadId = Thread.currentThread().getId();
        GNAccountSDKApplication mApp = GNAccountSDKApplication.getInstance();
        LogUtil.i("getInfo thread = " + threadId);
        AccountStatus status = mApp.getStatus();
        LogUtil.i("status = " + status);

        // LOGINING has no break, so once the wait ends with any status other than UNLOGIN it falls
        // through to LOGIN and carries on. A status not listed here gets the unlogin reply.
        switch (status) {
        case UNLOGIN:
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        case LOGINING:
            // Polls every 300 ms with no time limit, so the calling thread stays blocked for as
            // long as the status remains LOGINING.
            while (AccountStatus.LOGINING == mApp.getStatus()) {
                try {
                    Thread.sleep(300);
                    LogUtil.i("WAIT FOR LOGINING");
                } catch (InterruptedException e) {
                    LogUtil.e("getInfo() exception=" + e);
                    e.printStackTrace();
                }
            }
            if (AccountStatus.UNLOGIN == mApp.getStatus()) {
                return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
            }
        case LOGIN:
            break;
        default:
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }
        String username = mApp.getUsername();
        String user_id = mApp.getUser_id();
        // The caller is identified as "packageName:signature", and no verification code is sent
        // (null).
        String signatures = new SignUtil(context).getSign(context.getPackageName());
        String token = getTokenWithSignatures(appid, null, context.getPackageName()+":"+signatures);
        if (null != token) {
            try {
                // pid and player_na are added only when a player row exists for this appid.
                // Without one, the reply falls back to the shapes without pid.
                PlayerInfoRowEntity playerRow = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appid);
                String pid = null;
                String na = null;
                if (playerRow != null) {
                    pid = playerRow.getPid();
                    na = playerRow .getNa();
                }
                JSONObject tokenObj = new JSONObject(token);
                // A reply carrying "status" is the server's own error or state report and is
                // returned as it is.
                if (tokenObj.has("status")) {
                    info = token;
                } else {
                    String tvalue = tokenObj.getString("as");
                    // Example: a reply with "ul" and a stored pid gives
                    // {"user_id":..,"tel_no":..,"pid":..,"player_na":..,"token":<as>,"ul":<ul>}.
                    // Dropping the pid gives the second shape, and dropping "ul" as well gives the
                    // third.
                    if (tokenObj.has("ul") && pid != null) {
                        String ul = tokenObj.getString("ul");
                        // The fields are concatenated by hand, so "as" and "ul" are inserted as
                        // raw JSON text, not quoted; the user and player values are quoted.
                        info = "{\"user_id\":"+JSONObject.quote(user_id)+",\"tel_no\":"+JSONObject.quote(username)+",\"pid\":"+JSONObject.quote(pid)+",\"player_na\":"+JSONObject.quote(na)+",\"token\":" + tvalue + ",\"ul\":" + ul + "}";
                    } else if (tokenObj.has("ul")) {
                        String ul = tokenObj.getString("ul");
                        info = "{\"user_id\":"+JSONObject.quote(user_id)+",\"tel_no\":"+JSONObject.quote(username)+",\"token\":" +tvalue+",\"ul\":" + ul + "}";
                    } else {
                        info = "{\"user_id\":"+JSONObject.quote(user_id)+",\"tel_no\":"+JSONObject.quote(username)+",\"token\":" + tvalue + "}";
                    }
                }
            } catch (Exception e) {
                // A parse failure answers as a token request that got no reply does.
                LogUtil.e("getInfo() exception=" + e);
                e.printStackTrace();
                info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
            }
        } else {
            // A null token from the request gives the same error reply as a parse failure.
            info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
        }
        LogUtil.i(info);
        return info;
    }

    /**
     * Looks up the account through the last player row (for packageAppid, or for any app if it is
     * empty), makes sure a player row exists for this user and appid, and then requests a token
     * with the user id and the decoded pass key.
     */
    public static String getPlayerTokenInfo(String packageAppid, String appid, String channel) {
        String returnValue = null;
    	AccountInfoMainRowEntity accountInfo = getAccountInfo(packageAppid); //获取账号
        if (isUnlogin(accountInfo)) {
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }
        
        PlayerInfoRowEntity player = getPlayerInfo(accountInfo.getU(), appid);
        
        // With no player row, the auto-login request runs first and the newest stored row is read
        // back. It only counts as created if that row exists and its appid equals appid.
        if (player == null) {
            creatPlayerInfo(appid, channel, accountInfo);
            player = getCreatedPlayerInfo();
            if (!isCreatPlayerInfoSuccess(player, appid)) {
                return ResponseCode.getErrorResult("unlogin", "unlogin", ResponseCode.LOGIN_NETWORK_ERROR, "get playerInfo fail");
            }
        }
        
        String result = getToken(appid, accountInfo.getU(), GnSDKCommonUtils.decodePasskey(accountInfo.getPk()));

        if (null != result) {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (getTokenFail(resultObj)) {
                    returnValue = result;
                } else {
                    returnValue = buildReturnValue(accountInfo, player, resultObj);
                }
            } catch (Exception e) {
                LogUtil.e("getInfo() exception=" + e);
                returnValue = ResponseCode.getErrorResult("login", "get token error", ResponseCode.LOGIN_EXCEPTION_ERROR, e.toString());
            }

        } else {
            // Unlike every other path, a null token reply returns null here instead of a JSON
            // string.
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Reads the newest player row regardless of appid.
     */
    private static PlayerInfoRowEntity getCreatedPlayerInfo() {
        return DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
    }

    /**
     * Here "as" must be a JSON object, unlike the raw text insertion in getMainAccountTokenInfo.
     * Otherwise getJSONObject throws and the caller returns a LOGIN_EXCEPTION_ERROR result. The
     * ul, pid and player_na keys are left out when empty, for example
     * {"user_id":"u1","tel_no":"t1","token":{...}} when none are present.
     */
    private static String buildReturnValue(AccountInfoMainRowEntity accountInfo, PlayerInfoRowEntity player,
            JSONObject resultObj) throws JSONException {
        String username = accountInfo.getTn();
        String userId = accountInfo.getU();
        String playerId = player.getPid();
        String playerNa = player.getNa();
        JSONObject tokenObj = resultObj.getJSONObject("as");
        String userLevel = "";
        if (resultObj.has("ul")) {
            userLevel = resultObj.getString("ul");
        }
        JSONObject infoObj = new JSONObject();
        infoObj.put("user_id", userId);
        infoObj.put("tel_no", username);
        infoObj.put("token", tokenObj);
        if (!TextUtils.isEmpty(userLevel)) {
            infoObj.put("ul", userLevel);
        }
        if (!TextUtils.isEmpty(playerId)) {
            infoObj.put("pid", playerId);
        }
        if (!TextUtils.isEmpty(playerNa)) {
            infoObj.put("player_na", playerNa);
        }
        String info = infoObj.toString();
        return info;
    }

    private static boolean getTokenFail(JSONObject obj) {
        return obj.has("status");
    }

    private static boolean isCreatPlayerInfoSuccess(PlayerInfoRowEntity player, String appid) {
        return player != null && appid.equals(player.getA());
    }

    private static void creatPlayerInfo(String appid, String channel, AccountInfoMainRowEntity accountInfo) {
        new GSPAutoLoginGnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(),
                new GSPAutoLoginHttpParVo(appid, accountInfo.getU(), PassKeyUtil.decodePasskey(accountInfo.getPk()), channel))).excute();
    }

    private static PlayerInfoRowEntity getPlayerInfo(String u, String appid) {
        PlayerInfoRowEntity player = DaoFactory.getAccountInfoMainDao().getPlayerInfo(u,appid);
        return player;
    }

    private static boolean isUnlogin(AccountInfoMainRowEntity accountInfo) {
        return accountInfo == null || TextUtils.isEmpty(accountInfo.getU());
    }

    /**
     * A null result means no stored player row or no account row for its user, and isUnlogin
     * treats both as not logged in.
     */
    private static AccountInfoMainRowEntity getAccountInfo(String appid) {
    	PlayerInfoRowEntity playerInfo = null;
    	if(TextUtils.isEmpty(appid))
    		playerInfo = getCreatedPlayerInfo();
    	else
    		playerInfo = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appid);
    	// no stored player means no logged-in account
    	if(playerInfo == null)
    		return null;
        return DaoFactory.getAccountInfoMainDao().getAccountHostInfo(playerInfo.getU());
    }

    /**
     * Authenticates the token request with the user id and the plain pass key, and logs the thread
     * it runs on.
     */
    public static String getToken(String appId, String u, String pk) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i("ThreadId=" + threadId + ", ThreadName=" + threadName);
        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(appId, u, pk);
        return GnSDKCommonUtils.GetToken(getTokenHttpParVo);
    }
    
    /**
     * Authenticates the request with the package signature (hapk) and an optional verification
     * code instead of a user id and pass key.
     */
    public static String getTokenWithSignatures(String appId, String gvCode_text, String signatures) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i("ThreadId=" + threadId + ", ThreadName=" + threadName);
        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(appId, gvCode_text);
        getTokenHttpParVo.setHapk(signatures);
        return GnSDKCommonUtils.GetToken(getTokenHttpParVo);
    }
}
