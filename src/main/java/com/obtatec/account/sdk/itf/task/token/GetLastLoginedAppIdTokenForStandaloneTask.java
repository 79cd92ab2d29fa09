/*
 * Fetches the last login's token through getTokenInfoForStandalone on the bound interface.
 * doInBackground waits on mLock for the interface, then builds an account app id and a token app
 * id string, which may carry a channel suffix, from params. onPostExecute passes the result with
 * the listener to onGetLoginInfoStringPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取最后一次登录客户端的用户登录信息
 */
public class GetLastLoginedAppIdTokenForStandaloneTask extends GioneeAccountBaseTask {
    protected LoginResultListener mListener;
    public GetLastLoginedAppIdTokenForStandaloneTask(LoginResultListener listener, Context context) {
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
            String accountAppId = "";
            String tokenAppid_channelId = "";
            // With three params, the channel is appended after ";" only when params[2] is
            // non-empty and isAmigoAccountChannelSupport(mContext) allows it. For example,
            // ("a","b","c") gives "b;c" when supported and "b" otherwise.
            if(params.length==3){
                accountAppId=params[0];
                tokenAppid_channelId=params[1]
                        +((!TextUtils.isEmpty(params[2])&&GioneeAccount.isAmigoAccountChannelSupport(mContext))?";"+params[2]:"");
            }else if(params.length==2){
                accountAppId=params[0];
                tokenAppid_channelId=params[1];
            }
            // An empty account app id falls back to params[1], so ("","b") sends "b" as both
            // arguments.
            if(TextUtils.isEmpty(accountAppId)){
                accountAppId=params[1];
            }
            try {
                LogUtil.i("GetLastLoginedAppIdTokenTask-->accountAppId"+accountAppId+";tokenAppid_channelId="+tokenAppid_channelId);
                // Any exception from the interface call leaves the result null.
                gioneeAccessToken = mGNAccountInterface.getTokenInfoForStandalone(accountAppId,tokenAppid_channelId);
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
