/*
 * Reads the account status JSON and the current portrait bitmap from mGNAccountInterface, then
 * calls one GetLoginInfoListener callback chosen by the JSON's status and account_type.
 * doInBackground returns the status string as the task result and keeps the portrait in mPortrait.
 * onPostExecute hands both to the static handleAccountStatus, which GetMainLoginInfoTask reuses
 * for its local path. Both remote calls run under mLock, after waiting once for the interface to
 * be set.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Email;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import com.obtatec.account.sdk.itf.vo.Phone;
import com.obtatec.account.sdk.itf.vo.QQ;
import com.obtatec.account.sdk.itf.vo.SinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetAccountInfoTask";
    private GetLoginInfoListener mlistener;
    /**
     * Set in doInBackground and left null if getCurrentPortrait fails. In that case every
     * LoginInfo built here gets a null photo.
     */
    Bitmap mPortrait;

    public GetLoginInfoTask(GetLoginInfoListener listener, Context context) {
        super(context);
        this.mlistener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String accountStatus = null;

        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Only RemoteException is caught. If the call fails, accountStatus stays null, and
                // handleAccountStatus turns that into onError.
                accountStatus = mGNAccountInterface.getAccountStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
            // notify runs before the portrait call, but the lock stays held until the synchronized
            // block ends.
            mLock.notify();

            try {
                mPortrait = mGNAccountInterface.getCurrentPortrait();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return accountStatus;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleAccountStatus(result, mlistener, mPortrait);
    }
    
    /**
     * Parses result and calls one listener method per case below. When account_type is missing and
     * status is not unlogin, no callback is made.
     */
    public static void handleAccountStatus(String result, GetLoginInfoListener listener, Bitmap portrait) {
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        String status = null;
        String snsType = null;
        String uid = null;
        String ul_pri_displayname = null;
        String nick_name = null;
        String tel_no = null;
        LoginInfo loginInfo = null;

        // A null or empty status string reports onError with a new Exception.
        if (TextUtils.isEmpty(result)) {
            listener.onError(new Exception());
            return;
        }

        try {
            JSONObject obj = new JSONObject(result);

            if (obj.has("status")) {
                status = obj.getString("status");
                LogUtil.i(TAG, "status=" + status);
                // An unlogin status ends here, before any user fields are read. Any other status
                // value falls through.
                if ("unlogin".equals(status)) {
                    listener.onUnLogin();
                    return;
                }
            }

            // Each of these fields stays null when its key is absent.
            if (obj.has("user_id")) {
                uid = obj.getString("user_id");
            }
            if (obj.has("ul_pri_displayname")) {
                ul_pri_displayname = obj.getString("ul_pri_displayname");
            }
            if (obj.has("nick_name")) {
                nick_name = obj.getString("nick_name");
            }

            if (obj.has("tel_no")) {
                tel_no = obj.getString("tel_no");
            }

            if (obj.has("account_type")) {
                snsType = obj.getString("account_type");

                // Each known account_type picks a LoginInfo subtype and a name source. The first
                // branch uses tel_no, weibo and qq use nick_name, and email uses
                // ul_pri_displayname. For example,
                // {"account_type":"qq","nick_name":"a","user_id":"7"} gives a QQ named a with uid
                // 7, passed to onQQLogin.
                if (snsType.equals("gionee")) {
                    loginInfo = new Phone();
                    loginInfo.setName(tel_no);
                    loginInfo.setUid(uid);
                    loginInfo.setPhoto(portrait);
                    listener.onPhoneLogin(loginInfo);
                } else if (snsType.equals("weibo")) {
                    loginInfo = new SinaWeibo();
                    loginInfo.setName(nick_name);
                    loginInfo.setUid(uid);
                    loginInfo.setPhoto(portrait);
                    listener.onSinaWeiBoLogin(loginInfo);
                } else if (snsType.equals("qq")) {
                    loginInfo = new QQ();
                    loginInfo.setName(nick_name);
                    loginInfo.setUid(uid);
                    loginInfo.setPhoto(portrait);
                    listener.onQQLogin(loginInfo);
                } else if (snsType.equals("email")) {
                    loginInfo = new Email();
                    loginInfo.setPhoto(portrait);
                    loginInfo.setName(ul_pri_displayname);
                    loginInfo.setUid(uid);
                    listener.onEmailLogin(loginInfo);
                }else {
                    // Unrecognised types use ul_pri_displayname first, then nick_name. Unlike the
                    // other branches, they attach no portrait.
                    loginInfo = new LoginInfo();
                    if (ul_pri_displayname != null )
                    loginInfo.setName(ul_pri_displayname);
                    else if(nick_name != null){
                        loginInfo.setName(nick_name);
                    }
                    loginInfo.setUid(uid);
                    listener.onUnKownLogin(loginInfo);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON ends in onError carrying the JSONException.
            LogUtil.i(TAG, e.toString());
            listener.onError(e);
        }
    
    }

}
