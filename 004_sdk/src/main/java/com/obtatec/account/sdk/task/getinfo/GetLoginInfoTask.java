/*
 * Reads the current account's status JSON and portrait over the bound account interface, then
 * turns the JSON into a listener callback. doInBackground waits on the inherited lock for the
 * interface, fetches the status string and the portrait bitmap, and returns the status.
 * onPostExecute passes both to the static handleAccountStatus, which GetMainLoginInfoTask also
 * calls with data it obtains without binding. The handler picks the callback from the status and
 * account_type fields.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Email;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Phone;
import com.obtatec.account.sdk.vo.QQ;
import com.obtatec.account.sdk.vo.SinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetAccountInfoTask";
    /**
     * Set on the background thread and read in onPostExecute; stays null if the portrait call
     * fails or the task was not bound.
     */
    Bitmap mPortrait;

    private GetLoginInfoListener mlistener;

    public GetLoginInfoTask(GetLoginInfoListener listener,Context context) {
        super(context);
        mlistener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // If binding failed, nobody will ever set the interface or notify the lock, so return
        // at once; the null status is reported through onError.
        if (!mIsBindSuccess) {
            return null;
        }
        String accountStatus;
        synchronized (mLock) {
            if (mGNAccountInterface == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Stays null when getAccountStatus throws a RemoteException, and the handler then
            // reports that null through onError.
            String result = null;
            try {
                result = mGNAccountInterface.getAccountStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The notify wakes one other thread waiting on mLock; the portrait call after it still
            // runs inside the synchronized block.
            mLock.notify();
            try {
                mPortrait = mGNAccountInterface.getCurrentPortrait();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            accountStatus = result;
        }
        return accountStatus;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleAccountStatus(result,mlistener,mPortrait);
    }


    /**
     * Maps a status JSON string to at most one callback. Null or empty input gives onError with a
     * plain Exception, and unparsable JSON gives onError with the JSONException. A status of
     * "unlogin" takes precedence over every other field. If neither that status nor account_type
     * is present, the method returns without calling the listener.
     */
    public static void handleAccountStatus(String result,GetLoginInfoListener listener,Bitmap portrait) {
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        if (!TextUtils.isEmpty(result)) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                String type = null;
                String displayName = null;
                String name = null;
                String mobile = null;
                String id = null;
                if (obj.has("status")) {
                    String status = obj.getString("status");
                    LogUtil.i(TAG, "status=" + status);
                    if ("unlogin".equals(status)) {
                        listener.onUnLogin();  // 未登录
                        return;
                    }

                }
                // The four optional fields are all collected first because each account type below
                // takes its name from a different one; absent keys stay null.
                if (obj.has("user_id")) {
                    id = obj.getString("user_id");
                }
                if (obj.has("ul_pri_displayname")) {
                    displayName = obj.getString("ul_pri_displayname"); // 邮箱账号有用
                }
                if (obj.has("nick_name")) {
                    name = obj.getString("nick_name"); // 第三方账号有用
                }
                if (obj.has("tel_no")) {
                    mobile = obj.getString("tel_no"); // 手机账号有用
                }
                if (obj.has("account_type")) {
                    type = obj.getString("account_type"); // 账号类型
                    // Example: {"account_type":"gionee","user_id":"7","tel_no":"555"} yields a
                    // Phone named "555" with uid "7" and the portrait attached.
                    if (type.equals("gionee")) { // 手机账号
                        Phone phone = new Phone();
                        phone.setName(mobile);
                        phone.setUid(id);
                        phone.setPhoto(portrait);
                        listener.onPhoneLogin(phone);
                        return;
                    } else if (type.equals("weibo")) { // 微博账号
                        SinaWeibo sinaWeibo = new SinaWeibo();
                        sinaWeibo.setName(name);
                        sinaWeibo.setUid(id);
                        sinaWeibo.setPhoto(portrait);
                        listener.onSinaWeiBoLogin(sinaWeibo);
                        return;
                    } else if (type.equals("qq")) { // QQ账号
                        QQ qq = new QQ();
                        qq.setName(name);
                        qq.setUid(id);
                        qq.setPhoto(portrait);
                        listener.onQQLogin(qq);
                        return;
                    } else if (type.equals("email")) { // 邮箱账号
                        // Unlike the phone, Weibo and QQ branches, the email object gets no
                        // portrait; its name comes from ul_pri_displayname.
                        Email email = new Email();
                        email.setName(displayName);
                        email.setUid(id);
                        listener.onEmailLogin(email);
                        return;
                    } else {
                        // For any other type, the display name is preferred over nick_name. So
                        // {"account_type":"x","ul_pri_displayname":"a","nick_name":"b"} is
                        // reported with name "a", and if both fields are absent the name is left
                        // unset.
                        LoginInfo unkownLoginInfo = new LoginInfo();
                        if (displayName != null) {
                            unkownLoginInfo.setName(displayName);
                        } else if (name != null) {
                            unkownLoginInfo.setName(name);
                        }
                        unkownLoginInfo.setUid(id);
                        listener.onUnKownLogin(unkownLoginInfo);
                    }
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                listener.onError(e);
            }
            // Reached after the unknown-type callback, after onError, and when account_type is
            // missing.
            return;

        } else {
            listener.onError(new Exception());
            return;
        }
    }
}
