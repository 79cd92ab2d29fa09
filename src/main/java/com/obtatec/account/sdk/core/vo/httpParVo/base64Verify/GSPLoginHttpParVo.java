/*
 * Login request parameters built on the Basic-credential base. Both constructors set the app id,
 * the verification fields, the password and the user name directly on the inherited fields. The
 * longer one also records a country code cn, which the shorter one leaves null. The request goes
 * to the login URL constant.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.base64Verify;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;

public class GSPLoginHttpParVo extends BaseBase64VerifyPasswordHttpParVo implements Serializable {
    private static final long serialVersionUID = -7018005554980443678L;

    private String cn;

    public GSPLoginHttpParVo(String appId, String verifyId, String verifyType, String verifyText, String password,
            String username, String country) {
        // The no-argument base constructor is used, so every field is assigned here rather than
        // through the base constructor that takes the same values.
        super();
        this.a = appId;
        this.vid = verifyId;
        this.vty = verifyType;
        this.vtx = verifyText;
        this.pt = password;
        this.tn = username;
        this.cn = country;
    }

    public GSPLoginHttpParVo(String appId, String verifyId, String verifyType, String verifyText, String password,
            String username) {
        super();
        this.a = appId;
        this.vid = verifyId;
        this.vty = verifyType;
        this.vtx = verifyText;
        this.pt = password;
        this.tn = username;
    }

    @Override
    public String getA() {
        return a;
    }

    @Override
    public void setA(String a) {
        this.a = a;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    @Override
    public String getUrl() {
        return AccountConstants.URL.GSP_LOGIN_URL;
    }

}
