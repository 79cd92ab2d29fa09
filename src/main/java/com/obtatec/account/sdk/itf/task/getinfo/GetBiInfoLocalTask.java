/*
 * Reads a string map for the key params[0] from the core-account singleton and passes it, with the
 * listener, to the base class's onGetBiInfoPostExecute. needBind returns false, so no bound
 * interface is involved. The map is carried from doInBackground to onPostExecute in mBiInfoMap.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.HashMap;

public class GetBiInfoLocalTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetBiInfoTask";
    private GetInfoListener mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetBiInfoLocalTask(GetInfoListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        LogUtil.i(TAG, "doInBackground");
        // params[0] must be present. No lock is taken because this path never touches
        // mGNAccountInterface.
        mBiInfoMap = GioneeCoreAccount.getInstance().getBiInfoMap(mContext, params[0]);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onGetBiInfoPostExecute(result, mBiInfoMap, mListener);
    }

}
