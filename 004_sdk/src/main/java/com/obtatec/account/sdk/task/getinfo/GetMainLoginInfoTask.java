/*
 * Gets the account status JSON and portrait through CommonUtil without binding to the account
 * service, then reports them through the same handler as GetLoginInfoTask. Both reads run in
 * doInBackground, each in its own try, so a failure in one does not skip the other. onPostExecute
 * passes the status and portrait to handleAccountStatus, which only logs and delegates.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

public class GetMainLoginInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetAccountInfoTask";
    Bitmap mPortrait;

    private GetLoginInfoListener mlistener;

    public GetMainLoginInfoTask(GetLoginInfoListener listener, Context context) {
        super(context);
        mlistener = listener;
    }

    @Override
    protected boolean needBind() {
        return false;
    }
    @Override
    protected String doInBackground(String... params) {
        // Left null if getAccountStatus throws, and the shared handler then calls onError.
        String result = null;
        try {
            result = CommonUtil.getAccountStatus();
        } catch (Exception e) {
           e.printStackTrace();
        }

        try {
            mPortrait = CommonUtil.getCurrentPortrait();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleAccountStatus(result,mlistener,mPortrait);
    }

    public static void handleAccountStatus(String result,GetLoginInfoListener listener,Bitmap portrait) {
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        GetLoginInfoTask.handleAccountStatus(result,listener,portrait);
    }
}
