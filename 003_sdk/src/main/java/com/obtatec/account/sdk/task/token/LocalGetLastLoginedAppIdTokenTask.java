/*
 * Builds a JSON string for the last player logged in under an app id, using the local account
 * database and a freshly requested token, then hands it to the base task's login-info handler.
 * doInBackground resolves the app id pair and finds the last player record. It then looks up the
 * host account for that player's user id, decodes its stored passkey and calls getToken. The reply
 * is one of four kinds: a status object passed through from getToken, an unlogin status, a "get
 * token error" status, or an object with user id, phone, pid, token and, when present, ul and the
 * player name.
 */
package com.obtatec.account.sdk.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.constants.StringConstants;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;

import org.json.JSONObject;

public class LocalGetLastLoginedAppIdTokenTask extends GioneeAccountBaseTask {
	
    private final static String TAG = "GetGioneeTokenTask";

    Context mContext;
    
    private LoginResultListener mListener;
    /**
     * Holds the assembled reply; it stays null when parsing the token reply throws, and
     * doInBackground then returns null.
     */
    String info;
    
	public LocalGetLastLoginedAppIdTokenTask(LoginResultListener listener, Context context) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
    public String doInBackground(String... params) {
    	LogUtil.i(TAG, "doInBackground");
        String threadId = String.valueOf(Thread.currentThread().getId());
        LogUtil.i(TAG, "getInfo thread = " + threadId);
        String appId = "";
        String thirdpartyAppId = "";
        // With two params, an empty first one falls back to the second, so ("", "x") gives appId
        // "x" and thirdpartyAppId "x". With any other count both come from params[0], and an empty
        // array throws.
        if (params.length == 2) {
        	appId = params[0];
        	thirdpartyAppId = params[1];
        	// appId may be empty, use thirdpartyAppId instead
        	if (TextUtils.isEmpty(appId)) {
        		appId = thirdpartyAppId;
        	}
        } else {
        	appId = params[0];
        	thirdpartyAppId = params[0];
        }
        //返回唯一的PlayerInfoRowEntity (最后登录)
        PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                .getLastPlayerInfo(appId);
        // The third-party id gets a second lookup only when the app id finds no player; the
        // unlogin reply is used only if both lookups fail.
        if (null == playerInfoRowEntity) {
            playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(
                    thirdpartyAppId);
            if(null == playerInfoRowEntity) {
                String info = "{\"status\":\""+StringConstants.UNLOGIN+"\",\"reason\":\"unlogin\"}";
                return info;
            }
        }
        //主账号信息
        AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(playerInfoRowEntity.getU());
        if(null != accountInfoMainRowEntity) {

            String username = accountInfoMainRowEntity.getTn();
            String user_id =playerInfoRowEntity.getU();
            // The token is requested for the third-party app id even when a non-empty app id found
            // the player.
            String userInfo = getToken(thirdpartyAppId, playerInfoRowEntity.getU(), GnSDKCommonUtils.decodePasskey(accountInfoMainRowEntity.getPk()));
            String pid = playerInfoRowEntity.getPid();
            if (null != userInfo) {
                try {
                    JSONObject job = new JSONObject(userInfo);
                    // A status field marks getToken's own status reply, which is returned
                    // unchanged.
                    if (job.has("status")) {
                        info = userInfo;
                    } else {
                        // The as and ul values are inserted as raw text without quoting, while
                        // user id, phone, pid and player name go through JSONObject.quote.
                        String token = job.getString("as");
                        if(job.has("ul")) {
                            String ul = job.getString("ul");
                            info = "{\"user_id\":" + JSONObject.quote(user_id) + "," +
                                    "\"tel_no\":" + JSONObject.quote(username) + "," +
                                    "\"pid\":" + JSONObject.quote(pid) + "," +
                                    "\"player_na\":" + JSONObject.quote(playerInfoRowEntity.getNa()) + "," +
                                    "\"token\":" + token + "," +
                                    "\"ul\":" + ul + "}";
                        } else {
                            // Without ul, the player name is left out too.
                            info = "{\"user_id\":" + JSONObject.quote(user_id) + "," +
                                    "\"pid\":" + JSONObject.quote(pid) + "," +
                                    "\"tel_no\":" + JSONObject.quote(username) + "," +
                                    "\"token\":" + token + "}";
                        }
                    }
                } catch(Exception e){
                    LogUtil.e(TAG, "getInfo() exception=" + e);
                    e.printStackTrace();
                }
            } else {
                // A null reply from getToken means the player is known but no token came back, so
                // the status is "login" with reason "get token error".
                info = "{\"status\":\""+StringConstants.LOGIN+"\",\"reason\":\"get token error\"}";
            }
            // the result holds the token, so it is not written to the log
            LogUtil.i(TAG, "getInfo done");
            return info;
        } else {
            String info = "{\"status\":\""+StringConstants.UNLOGIN+"\",\"reason\":\"unlogin\"}";
            return info;
        }
    }

	@Override
	protected void onPostExecute(String result) {
		LogUtil.i(TAG, "onPostExecute");
        onGetLoginInfoStringPostExecute(result, mListener);
	}
	
}
