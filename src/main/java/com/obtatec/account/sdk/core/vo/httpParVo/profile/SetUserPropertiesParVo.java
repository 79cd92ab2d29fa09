/*
 * Request to set user properties, signed with the MAC header. The given user and key are used when
 * present, otherwise the app-wide ones, and a null app id falls back to the app's appid. Unlike
 * the profile request, u is kept after the body is prepared.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.profile;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.BaseMacVerifyHttpParVo;
import com.obtatec.account.sdk.itf.vo.Md;

import java.io.Serializable;

public class SetUserPropertiesParVo extends BaseMacVerifyHttpParVo implements Serializable {
    private static final long serialVersionUID = 5359838165742118L;
    /**
     * In this class it is only stored and returned through getMd and setMd.
     */
    private Md md;
    
    public SetUserPropertiesParVo(String a, String u, String pk) {
        this.a = a;
        this.u = u;
        this.pk = pk;
    }

    @Override
    public String getU() {
        if (u != null) {
            return u;
        }
        return super.getU();
    }

    @Override
    protected String getPkForMacVerify() {
        // The key passed in signs the MAC when it is set; otherwise the app's pass key is used.
        if (pk != null) {
            return pk;
        }
        return super.getPkForMacVerify();
    }
    
    @Override
    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String getPk() {
        return pk;
    }

    @Override
    public void setPk(String pk) {
        this.pk = pk;
    }

    public Md getMd() {
        return md;
    }

    public void setMd(Md md) {
        this.md = md;
    }

    @Override
    public void setA(String a) {
        this.a = a;
    }

    public SetUserPropertiesParVo() {
    }

    @Override
    public String getA() {
        if (a == null) {
            return GNAccountSDKApplication.getInstance().getAppid();
        }
        return a;
    }

    @Override
    public String getUrl() {
        return AccountConstants.URL.SET_USERPROPERTIES_URL;
    }
}
