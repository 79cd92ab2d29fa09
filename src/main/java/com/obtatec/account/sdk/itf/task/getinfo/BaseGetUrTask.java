/*
 * Fetches a user-rank JSON string through the subclass hook requestUrInfo, then parses it into a
 * LoginInfo holding ur, gv and a list of UrConfig entries, and reports it to an
 * AmiAccResultListener. doInBackground stores the raw string in mAccountInfo and always returns an
 * empty result. onPostExecute ignores that result and reads mAccountInfo instead. When needBind()
 * is true, the request runs inside mLock: it waits first if mGNAccountInterface is still null, and
 * calls notify afterwards.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import com.obtatec.account.sdk.itf.vo.UrConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseGetUrTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetBiInfoTask";

    /**
     * 获取用户等级
     */
    protected static final int GET_UR = 2001;
    private AmiAccResultListener mListener;
    /**
     * Raw reply from requestUrInfo. It stays null when the request throws, and onPostExecute then
     * reports an error.
     */
    private String mAccountInfo;
    Context mContext;

    public BaseGetUrTask(AmiAccResultListener listener, Context context) {
        super(context);
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        LogUtil.i(TAG, "doInBackground");
        // Subclasses whose needBind returns false call requestUrInfo directly, without taking
        // mLock.
        if (!needBind()) {
            try {
                mAccountInfo = requestUrInfo();
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
        } else {
            synchronized (mLock) {
                // The wait happens at most once, and only if the interface is null when the lock
                // is taken. A wake-up with the interface still null goes straight on to
                // requestUrInfo.
                if (null == mGNAccountInterface) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mAccountInfo = requestUrInfo();
                } catch (Exception e) {
                    LogUtil.e(e);
                } catch (Error e) {
                    LogUtil.e(e);
                }
                // Wakes one other thread that is waiting on mLock.
                mLock.notify();
            }
        }
        return result;
    }

    /**
     * Must return JSON containing an ur field. A thrown Exception or Error is logged, and the task
     * ends in onError(null).
     */
    protected abstract String requestUrInfo() throws Exception;

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty reply, for example after a failed request, reports onError(null).
        if (TextUtils.isEmpty(mAccountInfo)) {
            mListener.onError(null);
            return;
        }

        try {
            JSONObject json = new JSONObject(mAccountInfo);
            // A reply without ur counts as a failure, so onComplete never runs with ur left at its
            // default of 10.
            if (!json.has("ur")) {
                mListener.onError(null);
                return;
            }
            LoginInfo loginInfo = new LoginInfo();

            int ur = 10;
            if (json.has("ur")) {
                ur = json.getInt("ur");
            }
            int gv = 0;
            if (json.has("gv")) {
                gv = json.getInt("gv");
            }

            if (json.has("gur")) {

                // Each gur element becomes one UrConfig, and keys missing from an element leave
                // that setter uncalled. For example, {"beginscore":0,"endscore":99,"userrank":1}
                // sets three fields and leaves alis unset.
                JSONArray gur = json.getJSONArray("gur");

                int j = gur.length();
                for (int i = 0; i < j; i++) {
                    UrConfig config = new UrConfig();
                    JSONObject urInfo = (JSONObject) gur.get(i);
                    if (urInfo.has("beginscore")) {
                        int beginScore = urInfo.getInt("beginscore");
                        config.setBeginScore(beginScore);
                    }
                    if (urInfo.has("endscore")) {
                        int endScore = urInfo.getInt("endscore");
                        config.setEndScore(endScore);
                    }
                    if (urInfo.has("alis")) {
                        String alis = urInfo.getString("alis");
                        config.setAlis(alis);
                    }
                    if (urInfo.has("userrank")) {
                        int userrank = urInfo.getInt("userrank");
                        config.setUserrank(userrank);
                    }
                    loginInfo.getUrConfigs().add(config);
                }
            }
            loginInfo.setGv(gv);
            loginInfo.setUr(ur);
            mListener.onComplete(loginInfo);

        } catch (Exception e) {
            // Any parse failure discards the partial LoginInfo and reports onError(null). Examples
            // are invalid JSON, a non-numeric ur, or a gur element that is not an object.
            LogUtil.e(e);
            mListener.onError(null);
        }
    }

}
