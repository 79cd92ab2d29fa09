/*
 * Abstract base for requests that authenticate with HTTP Basic credentials alongside the
 * verification fields vid, vty and vtx. The password pt, user name tn and alternative e are kept
 * out of the serialized body. They are used only by getHeadPar to build the Authorization header,
 * and subclasses supply the URL.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.base64Verify;

import android.text.TextUtils;
import android.util.Base64;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class BaseBase64VerifyPasswordHttpParVo extends BaseHttpParVo implements Serializable {
    private static final long serialVersionUID = -7879540925848730016L;

    protected String vid;

    protected String vty;

    protected String vtx;

    public BaseBase64VerifyPasswordHttpParVo() {
    }

    public BaseBase64VerifyPasswordHttpParVo(String verifyId, String verifyType, String verifyText, String password,
            String username) {
        super();
        this.vid = verifyId;
        this.vty = verifyType;
        this.vtx = verifyText;
        // Password and user name go into the header-only fields, not the body.
        this.pt = password;
        this.tn = username;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVty() {
        return vty;
    }

    public void setVty(String vty) {
        this.vty = vty;
    }

    public String getVtx() {
        return vtx;
    }

    public void setVtx(String vtx) {
        this.vtx = vtx;
    }

    @Expose(deserialize = true, serialize = false)
    protected String pt;

    @Expose(deserialize = true, serialize = false)
    protected String tn;

    @Expose(deserialize = true, serialize = false)
    protected String e;

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public abstract String getUrl();

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    @Override
    protected boolean hasSdid() {
        return true;
    }

    @Override
    protected boolean hasVer() {
        return true;
    }

    /**
     * Does not call prepareHeaderPar, so the Content-Type and user-agent entries are present only
     * if that ran first.
     */
    @Override
    public Map<String, String> getHeadPar() {
        String encode;
        String pass_plain;
        try {
            // A non-empty pt is turned into the credential through Utils.createPassPlain.
            // Otherwise the value stored on the application singleton is used, so a request
            // without a password relies on one stored earlier.
            if (!TextUtils.isEmpty(pt)) {
                pass_plain = Utils.createPassPlain(pt);
            } else {
                pass_plain = GNAccountSDKApplication.getInstance().getPass_plain();
            }
            // 用户名为空时使用邮箱
            String verifyStr = ((tn == null) ? this.e : tn) + ":" + pass_plain;
            // Base64.DEFAULT adds line breaks, including a trailing one, so every newline is
            // stripped to keep one header value. For example, u:p encodes to dTpw and the header
            // becomes  Basic dTpw.
            encode = Base64.encodeToString(verifyStr.getBytes("utf-8"), Base64.DEFAULT).replace("\n", "");
            headerParams.put("Authorization", " Basic " + encode);
            return headerParams;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
