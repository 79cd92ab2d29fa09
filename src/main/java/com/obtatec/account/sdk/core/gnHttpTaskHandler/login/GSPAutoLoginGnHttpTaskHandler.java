/*
 * Handles the reply to an auto-login request whose parameters are a GSPAutoLoginHttpParVo, by
 * overriding hooks of GnHttpTaskBaseHandler and calling each base version first. On success it
 * saves the account and the response under the request's user id, marks the current login account,
 * stores player info and welcome text, and sets a result of 1. On error 1011 it logs that user
 * out, and on other non-success replies it reports getA() to StatisticsManager.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.login;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.ResponseSourceTpye;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.manager.UserLevelManager;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.JackonUtil;
import com.obtatec.account.sdk.core.utils.ResponseUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.ResponseLoginVo;

public class GSPAutoLoginGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "AutoLoginGnHttpTaskHandler";

    public GSPAutoLoginGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }
    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        // Any Exception below puts an unknown-error entry into mBundle and is logged rather than
        // thrown. Steps that already ran, such as the saved account, are not undone, and
        // setResult(1) is skipped.
        try {
            GSPAutoLoginHttpParVo vo = (GSPAutoLoginHttpParVo) httpParVo;
            // initStatus runs only for host requests, and always before the account is saved.
            if (httpParVo.isHost()) {
                GnSDKCommonUtils.initStatus();
            }
            // The tn passed here is read from the response JSON, and it is read again for the
            // welcome text further down.
            GnSDKCommonUtils.saveAccountByPasskey(vo.isHost() ,vo.getU(),GnSDKCommonUtils.getTnFromResponseJSONObject(mResponseJSONObject),vo.getPk());
            ResponseUtil.saveResponseInfo(vo.isHost(), vo.getU(), mResponseContent, ResponseSourceTpye.GIONEE);
            GNAccountSDKApplication.getInstance().setmCurrentLoginAccount(CurrentLoginAccount.GIONEE);
            ResponseUtil.ajustTime(responseMap);
            ResponseUtil.contentResolverNotifyChange();
            // If parsing the content into ResponseLoginVo fails, the account and response info are
            // already saved by the time the catch runs.
            ResponseLoginVo responseloginvo = JackonUtil.readValue(mResponseContent, ResponseLoginVo.class);
            ResponseUtil.savePlayerInfo(vo.getA(), responseloginvo);
            GnSDKCommonUtils.putWelcomeStringInfo2BundleWhenLoginSuccess(mBundle,GnSDKCommonUtils.getTnFromResponseJSONObject(mResponseJSONObject));
            LogUtil.i(TAG, "LOGIN SUCCESS");
            UserLevelManager.onLoginSuccess();
            setResult(1);
        } catch (Exception e) {
            GnSDKCommonUtils.putUnkownErrorInfo2Bundle(mBundle);
            LogUtil.e(e);
        }
    }

    @Override
    protected void handleERROR_1011() {
        super.handleERROR_1011();
        // The logout uses the user id from the request parameters, not one from the response.
        String userId=httpParVo.getU();
        AccountUtil.Logout(userId);
    }

    @Override
    public int getSuccessCode() {
        return 110;
    }

    @Override
    public int getFailCode() {
        return 10;
    }
    @Override
    protected void onResponsenNotSuccess(int responseCode) {
        super.onResponsenNotSuccess(responseCode);
        GSPAutoLoginHttpParVo vo = (GSPAutoLoginHttpParVo) httpParVo;
        StatisticsManager.getInstance().loginPlayerBegin(vo.getA());
    }

}
