/*
 * Logs in through the bound account service and, on success, turns the returned BI info map into a
 * JSON string for the listener. Under mLock, doInBackground waits for the interface. It tries the
 * six-argument loginAccountPt when exactly six params are given. When fewer are given, or when
 * that call throws, it falls back to the three-argument callAccountLoginPt. The result code, the
 * success flag and the BI map are kept in fields that onPostExecute reads.
 */
package com.obtatec.account.sdk.itf.task.loginaccount;

import android.content.Context;
import android.os.RemoteException;

import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.BiInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CallLoginPtTask extends GioneeAccountBaseTask {

    private static final String TAG = "CallLoginPtTask";
    private ResultListener mListener;
    private Context mContext;
    private boolean loginSuceess;
    private HashMap<String, String> mMap;
    /**
     * Code from loginAccountPt, passed to onFail; it stays 0 when only the three-argument call
     * ran.
     */
    private int mResultCode = 0;

    public CallLoginPtTask(ResultListener listener, Context context) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                if(params.length == 6) {
                    try {
                        mResultCode = mGNAccountInterface.loginAccountPt(params[0], params[1], params[2], params[3], params[4], params[5]);
                        // Only code 1 counts as success. Any other code, for example 0, leaves
                        // loginSuceess false and is reported through onFail with that code.
                        if (1 == mResultCode) {
                            loginSuceess = true;
                        }
                    } catch (Exception e) {
                        loginSuceess = mGNAccountInterface.callAccountLoginPt(params[0], params[1], params[2]);
                    }
                } else {
                    loginSuceess = mGNAccountInterface.callAccountLoginPt(params[0], params[1], params[2]);
                }
                if (loginSuceess) {
                    // The BI map is fetched for the first param only after a successful login, so
                    // mMap stays null on failure.
                    mMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + loginSuceess);
        String biInfoStr = null;
        if (loginSuceess) {
            try {
                BiInfo biInfo = getBiInfo(mMap);
                JSONObject biInfoJson = new JSONObject();
                biInfoJson.put("user_id", biInfo.getUid());
                biInfoJson.put("player_na", biInfo.getPlayerNickName());
                biInfoJson.put("pid", biInfo.getPlayerId());
                biInfoJson.put("tel_no", biInfo.getTn());
                biInfoStr = biInfoJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If getBiInfo or any JSON put throws, the exception is caught and onSuccess still
            // runs, with biInfoStr null.
            mListener.onSuccess(biInfoStr);
        } else {
            mListener.onFail(mResultCode);
        }
    }

}
