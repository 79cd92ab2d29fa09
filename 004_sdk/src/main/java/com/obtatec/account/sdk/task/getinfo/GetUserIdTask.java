/*
 * Looks up the user id on a background thread by asking the bound account interface for a BI info
 * map keyed by the first execute argument, then reports the map's "u" entry. doInBackground waits
 * on the inherited lock until the interface is set, calls getBIInfo and notifies the lock.
 * onPostExecute chooses onError or onSucess according to whether the map is empty.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.HashMap;

public class GetUserIdTask extends GioneeAccountBaseTask {

    private  static final String TAG = "GetBiInfoTask";
    private GetInfoListener       mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetUserIdTask(GetInfoListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        // Without a successful bind the interface never arrives, so skip the wait and leave the
        // map empty.
        if (!mIsBindSuccess) {
            return "";
        }
        synchronized (mLock) {
            if (mGNAccountInterface == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Failures are only printed, so the map keeps its initial empty instance and
                // onPostExecute reports onError(null).
                mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mBiInfoMap.isEmpty()) {
            mListener.onError(null);
        } else {
            // A non-empty map without a "u" key still takes this branch, and onSucess receives
            // null.
            String u = mBiInfoMap.get("u");
            mListener.onSucess(u);
        }
    }
}
