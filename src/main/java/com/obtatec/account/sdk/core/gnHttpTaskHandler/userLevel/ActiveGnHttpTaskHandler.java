/*
 * Sends an activation request and turns the reply into an integer result. The result is 1 on
 * success, and the raw response code otherwise.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class ActiveGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "GetActiveStatusGnHttpTaskHandler";

    public ActiveGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }

    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        setResult(1);
    }

    @Override
    protected void onResponsenNotSuccess(int responseCode) {
        super.onResponsenNotSuccess(responseCode);
        setResult(responseCode);
    }

    @Override
    public int getSuccessCode() {
        return 491;
    }

    @Override
    public int getFailCode() {
        return 490;
    }

}
