/*
 * Background task that reads the current account status and portrait from the bound service and
 * sorts the result into one GetLoginInfoListener callback per login kind. doInBackground waits on
 * mLock for the interface from the base class connection. It then calls getAccountStatus and
 * getCurrentPortrait, keeping the bitmap in mPortrait for onPostExecute to attach. onPostExecute
 * unbinds via super and parses the JSON: an unlogin status ends early, and otherwise account_type
 * chooses which value object is built and which callback fires.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Email;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Phone;
import com.obtatec.account.sdk.vo.QQ;
import com.obtatec.account.sdk.vo.SinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户登录信息异步任务类
 *
 */
public class GetLoginInfoTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetAccountInfoTask";
    private GetLoginInfoListener mListener;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null if the wait is
     * interrupted or the portrait call throws.
     */
    Bitmap mPortrait;

    public GetLoginInfoTask(GetLoginInfoListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    protected String doInBackground(String... params) {
        synchronized (mLock) {
            while (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            String info = null;
            try {
                info = mGNAccountInterface.getAccountStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mLock.notify();
            try {
                // The portrait is fetched for every reply, though only the weibo and qq branches
                // attach it.
                mPortrait = mGNAccountInterface.getCurrentPortrait();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return info;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        String tag = "onPostExecute,";
        LogUtil.i(TAG, tag + "result=" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String tel_no = null;
                String nick_name = null;
                String ul_pri_displayname = null;
                String uid = null;
                String snsType = null;
                // {"status":"unlogin"} calls onUnLogin and returns; any other status falls through
                // and is parsed like a normal reply.
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    LogUtil.i(TAG, "status=" + status);
                    if ("unlogin".equals(status)) {
                        mListener.onUnLogin();
                        return;
                    }
                }
                if (jsonObject.has("user_id")) {
                    uid = jsonObject.getString("user_id");
                }
                if (jsonObject.has("ul_pri_displayname")) {
                    ul_pri_displayname = jsonObject
                            .getString("ul_pri_displayname");
                }
                if (jsonObject.has("nick_name")) {
                    nick_name = jsonObject.getString("nick_name");
                }
                if (jsonObject.has("tel_no")) {
                    tel_no = jsonObject.getString("tel_no");
                }
                if (jsonObject.has("account_type")) {
                    snsType = jsonObject.getString("account_type");
                    // The first account_type value maps to a Phone named by tel_no; weibo and qq
                    // use nick_name plus the portrait; email uses ul_pri_displayname. For example,
                    // {"account_type":"qq","user_id":"5","nick_name":"n"} gives onQQLogin with
                    // name n and uid 5.
                    if (snsType.equals("gionee")) {
                        LoginInfo phone = new Phone();
                        phone.setName(tel_no);
                        phone.setUid(uid);
                        mListener.onPhoneLogin(phone);
                    } else if (snsType.equals("weibo")) {
                        LoginInfo sinaWeibo = new SinaWeibo();
                        sinaWeibo.setName(nick_name);
                        sinaWeibo.setUid(uid);
                        sinaWeibo.setPhoto(mPortrait);
                        mListener.onSinaWeiBoLogin(sinaWeibo);
                    } else if (snsType.equals("qq")) {
                        LoginInfo qq = new QQ();
                        qq.setName(nick_name);
                        qq.setUid(uid);
                        qq.setPhoto(mPortrait);
                        mListener.onQQLogin(qq);
                    } else if (snsType.equals("email")) {
                        LoginInfo email = new Email();
                        email.setName(ul_pri_displayname);
                        email.setUid(uid);
                        mListener.onEmailLogin(email);
                    } else {
                        // Any unrecognised type gets a plain LoginInfo whose name prefers
                        // ul_pri_displayname over nick_name and is left unset when both are
                        // missing.
                        LoginInfo unknwon = new LoginInfo();
                        if (ul_pri_displayname != null) {
                            unknwon.setName(ul_pri_displayname);
                        } else if (nick_name != null) {
                            unknwon.setName(nick_name);
                        }
                        unknwon.setUid(uid);
                        mListener.onUnKownLogin(unknwon);
                    }
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onError(e);
            }
        } else {
            // Empty or null results, such as after an interrupt or a RemoteException, go to
            // onError.
            mListener.onError(new Exception());
        }
    }
}
