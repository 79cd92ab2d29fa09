/*
 * Requests the user's score through mGNAccountInterface.request with code GET_SCORE and reports it
 * via AmiAccResultListener as a LoginInfo carrying only the score. The request runs under mLock,
 * after waiting once for the interface to be set. The raw JSON string is the task result passed to
 * onPostExecute.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import org.json.JSONObject;

public class GetScoreTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetBiInfoTask";

    /**
     * 获取用户积分
     */
    private static final int GET_SCORE = 2003;

    private AmiAccResultListener mListener;
    Context mContext;

    public GetScoreTask(AmiAccResultListener listener, Context context) {
        super(context);
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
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
                // Sends an empty string argument and a null third argument. Any Exception or Error
                // leaves result null.
                result = mGNAccountInterface.request(GET_SCORE, "", null);
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }

            mLock.notify();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty reply and a reply without score both report onError(null). For example,
        // {"score":120} leads to onComplete with a LoginInfo whose score is 120.
        if (TextUtils.isEmpty(result)) {
            mListener.onError(null);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (!json.has("score")) {
                    mListener.onError(null);
                    return;
                }
                LoginInfo loginInfo = new LoginInfo();
                int score = 0;
                if (json.has("score")) {
                    score = json.getInt("score");
                }
                loginInfo.setScore(score);
                mListener.onComplete(loginInfo);
            } catch (Exception e) {
                // Invalid JSON or a non-numeric score is caught here and reported as
                // onError(null).
                LogUtil.e(e);
                mListener.onError(null);
            }
        }

    }

}
