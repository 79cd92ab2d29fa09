/*
 * Fetches the login token of the last-logged-in app from the bound interface. It picks one of two
 * interface calls by whether the package app id and pay app id match. doInBackground waits on
 * mLock for mGNAccountInterface and derives both ids from params. onPostExecute hands the result
 * with the listener to onGetLoginInfoStringPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取最后一次登录客户端的用户登录信息
 */
public class GetLastLoginedAppIdTokenTask extends GioneeAccountBaseTask {
    protected LoginResultListener mListener;

    public GetLastLoginedAppIdTokenTask(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i("doInBackground");
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String gioneeAccessToken = null;
            String packageAppid = "";
            String payAppid = "";
            // With two params, an empty package id takes the pay id; any other count uses
            // params[0] for both. For example, ("","x") and ("x") both end as "x"/"x", while
            // ("p","x") keeps them apart.
            if (params.length == 2) {
                packageAppid = params[0];
                payAppid = params[1];
                if (TextUtils.isEmpty(packageAppid)) {

                    packageAppid = payAppid;
                }

            } else {

                packageAppid = params[0];
                payAppid = params[0];
            }
            try {
                // Matching ids use the single-argument getLastAppidTokenInfo, and different ids
                // use getLastAppidToken(package, pay). If both ids end up null, equals throws and
                // the catch below leaves the result null.
                if (packageAppid.equals(payAppid)) {
                    LogUtil.i("GetLastLoginedAppIdTokenTask-->paramslength" + params.length + ";payAppId=" + payAppid);
                    gioneeAccessToken = mGNAccountInterface.getLastAppidTokenInfo(payAppid);
                    
                } else {
                    LogUtil.i("GetLastLoginedAppIdTokenTask-->packageAppid" + packageAppid + ";payAppId=" + payAppid);
                    gioneeAccessToken = mGNAccountInterface.getLastAppidToken(packageAppid, payAppid);
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wakes one thread, if any, that is waiting on mLock.
            mLock.notify();
            return gioneeAccessToken;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i("onPostExecute,hasResult=" + (result != null));
        onGetLoginInfoStringPostExecute(result, mListener);

    }

}
