/*
 * Request parameters for refreshing a verification code: only the verification type vty is added
 * to the inherited body fields, and the endpoint comes from a URL constant.
 */
package com.obtatec.account.sdk.core.vo.httpParVo;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;

/**
 * 请求验证码获取接口参数
 * 
 */
public class RefreshGVCHttpParVo extends BaseHttpParVo implements Serializable {
    private static final long serialVersionUID = -7633296815951323568L;

    private String vty;

    public String getVty() {
        return vty;
    }

    public void setVty(String vty) {
        this.vty = vty;
    }

    /**
     * No check is made on the type, so null is stored and sent as given.
     */
    public RefreshGVCHttpParVo(String verifyType) {
        this.vty = verifyType;
    }

    @Override
    public String getUrl() {
        return AccountConstants.URL.REFRESH_GVC_URL;
    }
}
