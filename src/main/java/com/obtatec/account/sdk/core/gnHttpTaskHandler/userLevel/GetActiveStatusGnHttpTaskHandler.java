/*
 * Queries active status. On success the result is the parsed response JSONObject. On a non-success
 * reply the result is the Integer response code instead.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class GetActiveStatusGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "GetActiveStatusGnHttpTaskHandler";

    public GetActiveStatusGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }

    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        // The result type differs between outcomes, so callers must check its type before casting.
        setResult(mResponseJSONObject);
    }

    @Override
    protected void onResponsenNotSuccess(int responseCode) {
        super.onResponsenNotSuccess(responseCode);
        setResult(responseCode);
    }

    @Override
    public int getSuccessCode() {
        return 481;
    }

    @Override
    public int getFailCode() {
        return 480;
    }

}
