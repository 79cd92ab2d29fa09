/*
 * Fetches a string map for the key params[0] through the bound mGNAccountInterface and passes it,
 * with the listener, to onGetBiInfoPostExecute. The call runs under mLock: it waits once if the
 * interface is not yet set, and calls notify afterwards.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.HashMap;

public class GetBiInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetBiInfoTask";
    private GetInfoListener mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetBiInfoTask(GetInfoListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        LogUtil.i(TAG, "doInBackground");
        // Skips the remote call when mIsBindSuccess is false, so onPostExecute receives the
        // initial empty map.
        if (!mIsBindSuccess) {
            return result;
        }
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                // If the call fails, the exception is printed and mBiInfoMap keeps its previous
                // value. A result that is not a HashMap throws ClassCastException, which is caught
                // here as well.
                mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            
            mLock.notify();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onGetBiInfoPostExecute(result, mBiInfoMap, mListener);
    }

}
