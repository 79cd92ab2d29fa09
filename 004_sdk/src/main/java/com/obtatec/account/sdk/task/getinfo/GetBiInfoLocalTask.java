/*
 * Fetches a BI info map on a background thread without binding, then hands it to the shared
 * post-execute handler. doInBackground reads the map through GnSDKCommonUtils using the task's
 * context and the first execute argument. onPostExecute passes the empty result string, the map
 * and the listener to onGetBiInfoPostExecute.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.HashMap;

public class GetBiInfoLocalTask extends GioneeAccountBaseTask {

    private  static final String TAG = "GetBiInfoTask";
    private GetInfoListener       mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetBiInfoLocalTask(GetInfoListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    /**
     * Returning false skips binding; this task reads the map locally and never touches the lock or
     * interface fields.
     */
    @Override protected boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        // At least one execute argument is required; with none, params[0] throws
        // ArrayIndexOutOfBoundsException.
        mBiInfoMap = GnSDKCommonUtils.getBiInfoMap(mContext,params[0]);
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onGetBiInfoPostExecute(result,mBiInfoMap,mListener);
    }
}
