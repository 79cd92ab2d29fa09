/*
 * Handles the reply to a login request whose parameters are a GSPLoginHttpParVo. It follows the
 * same success steps as the auto-login handler. The difference is where the values come from: the
 * user id is parsed from the response's "u" field, while tn and pt come from the request. Success
 * sets a result of 1. Non-success replies report getA() to StatisticsManager after the base
 * handling.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.login;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.ResponseSourceTpye;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.manager.UserLevelManager;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.JackonUtil;
import com.obtatec.account.sdk.core.utils.ResponseUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.base64Verify.GSPLoginHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.ResponseLoginVo;

import org.json.JSONObject;

public class GSPLoginGnHttpTaskHandler extends GnHttpTaskBaseHandler {
    private static final String TAG = "LoginGnHttpTaskHandler";

    public GSPLoginGnHttpTaskHandler(HttpTaskCommand commondVo) {
        super(commondVo);
    }

    @Override
    public void handleResponseSuccess() throws Throwable {
        super.handleResponseSuccess();
        // A failure here, including a missing "u" field, puts an unknown-error entry in mBundle
        // and skips setResult(1). Saves already made are kept.
        try {
            GSPLoginHttpParVo vo = (GSPLoginHttpParVo) httpParVo;
            if (httpParVo.isHost()) {
                GnSDKCommonUtils.initStatus();
            }
            JSONObject jsonObject = new JSONObject(mResponseContent);
            // getString throws JSONException when "u" is absent, which sends control to the catch
            // before anything is saved.
            String userId = jsonObject.getString("u");
            // tn and pt come from the request parameters, not the response.
            GnSDKCommonUtils.saveAccount(httpParVo.isHost(), userId, vo.getTn(), vo.getPt());
            // Response info is keyed by the userId parsed above, as the saved account is.
            ResponseUtil.saveResponseInfo(httpParVo.isHost()
                    , userId, mResponseContent, ResponseSourceTpye.GIONEE);
            ResponseLoginVo responseloginvo = JackonUtil.readValue(mResponseContent, ResponseLoginVo.class);
            ResponseUtil.savePlayerInfo(vo.getA(), responseloginvo);
            GNAccountSDKApplication.getInstance().setmCurrentLoginAccount(CurrentLoginAccount.GIONEE);
            ResponseUtil.ajustTime(responseMap);
            ResponseUtil.contentResolverNotifyChange();
            // The welcome text uses the request's tn.
            GnSDKCommonUtils.putWelcomeStringInfo2BundleWhenLoginSuccess(mBundle, vo.getTn());
            LogUtil.i(TAG, "LOGIN SUCCESS");
            UserLevelManager.onLoginSuccess();
            setResult(1);
        } catch (Exception e) {
            GnSDKCommonUtils.putUnkownErrorInfo2Bundle(mBundle);
            LogUtil.e(e);
        }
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
        GSPLoginHttpParVo vo = (GSPLoginHttpParVo) httpParVo;
        StatisticsManager.getInstance().loginPlayerBegin(vo.getA());
    }
}
