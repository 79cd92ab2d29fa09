/*
 * Handles the reply to a portrait upload. On success it moves the cached portrait file to the
 * regular portrait path and sets a result of 1. On any other reply it sets the response code as
 * the result.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.potrait;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.utils.PortraitUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.File;

public class UploadPotraitGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "UploadPotraitGnHttpTaskHandler";

    public UploadPotraitGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }

    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        // A rename failure makes renameTo return false rather than throw, and its value is not
        // checked. setResult(1) therefore runs whether or not the file moved.
        try {
            File file = new File(PortraitUtil.CACHE_PHONE_POTRAIT_PATH);
            file.renameTo(new File(PortraitUtil.PHONE_POTRAIT_PATH));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        setResult(1);
        LogUtil.i(TAG, "UploadPotrait SUCCESS");
    }

    @Override
    protected void onResponsenNotSuccess(int responseCode) {
        super.onResponsenNotSuccess(responseCode);
        // Callers can tell failure from success because any code other than 1 means failure.
        setResult(responseCode);
    }

    @Override
    public int getSuccessCode() {
        return 2022;
    }

    @Override
    public int getFailCode() {
        return 2023;
    }
}
