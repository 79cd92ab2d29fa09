/*
 * Fetches growth value data and sets the result as a JSON string. The response is first saved as
 * host info with no user id. If the reply lacks "gur", the result is enriched from application
 * state, and in test mode "ur" can be overridden. Failure replies give the Integer response code,
 * and an exception gives an empty string.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel;

import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.ResponseSourceTpye;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.utils.ResponseUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONArray;

public class GetGrowthvalueGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "GetActiveStatusGnHttpTaskHandler";

    public GetGrowthvalueGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }

    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        try {
            String result = "";
            // The user id passed is null and the host flag is fixed at true, whatever the request
            // was.
            ResponseUtil.saveResponseInfo(true, null, mResponseContent, ResponseSourceTpye.GIONEE);
            // When "gur" is present, the raw content is returned unchanged, and the test-mode "ur"
            // override below is not applied.
            if (mResponseJSONObject.has("gur")) {
                result = mResponseContent;
            } else {
                // The fallback "gur" is the application's stored string parsed as a JSONArray. It
                // is added only when that string is non-empty.
                String jsonString = GNAccountSDKApplication.getInstance().getGur();
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    mResponseJSONObject.put("gur", jsonArray);
                }
                // A test value of -1 means no override, so "ur" from the server is kept.
                if (GNAccountSDKApplication.isTestMode() && GNAccountSDKApplication.getTestUr() != -1) {
                    mResponseJSONObject.put("ur", GNAccountSDKApplication.getTestUr());
                }
                result = mResponseJSONObject.toString();
            }
            setResult(result);
        } catch (Exception e) {
            LogUtil.e(e);
            setResult("");
        }
    }

    @Override
    protected void onResponsenNotSuccess(int responseCode) {
        super.onResponsenNotSuccess(responseCode);
        setResult(responseCode);
    }

    @Override
    public int getSuccessCode() {
        return 241;
    }

    @Override
    public int getFailCode() {
        return 240;
    }

}
