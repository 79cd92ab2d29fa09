/*
 * Parameters for fetching the result of a one-key registration: the body carries the SMS token s
 * and the app id a, and the same token is repeated in an Authorization header.
 */
package com.obtatec.account.sdk.core.vo.httpParVo;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取一键注册结果参数
 * 
 */
public class GetOneKeyRegisterResultHttpParVo extends BaseHttpParVo implements Serializable {
    private static final long serialVersionUID = -7018005554980443678L;

    private String s;

    @Expose(deserialize = true, serialize = false)
    private boolean needAutoRegisterAgainIfFail = false;

    /**
     * Chains to the one-argument constructor, so the token and app id are set before the retry
     * flag.
     */
    public GetOneKeyRegisterResultHttpParVo(String smsToken, boolean needAutoRegisterAgainIfFail) {
        this(smsToken);
        this.needAutoRegisterAgainIfFail = needAutoRegisterAgainIfFail;
    }

    public GetOneKeyRegisterResultHttpParVo(String smsToken) {
        this.s = smsToken;
        // The app id is read from the application singleton at construction time, not when the
        // request is sent.
        setA(GNAccountSDKApplication.getInstance().getAppid());
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    @Override
    public String getA() {
        return a;
    }

    @Override
    public void setA(String a) {
        this.a = a;
    }

    public boolean isNeedAutoRegisterAgainIfFail() {
        return needAutoRegisterAgainIfFail;
    }

    public void setNeedAutoRegisterAgainIfFail(boolean needAutoRegisterAgainIfFail) {
        this.needAutoRegisterAgainIfFail = needAutoRegisterAgainIfFail;
    }

    @Override
    public void prepareHeaderPar() {
        super.prepareHeaderPar();
        // Replaces any earlier Authorization entry. A token abc gives the value  SMS s="abc", with
        // a leading space and the token in double quotes, and a null token gives s="null".
        headerParams.put("Authorization", " SMS s=\"" + s + "\"");
    }

    @Override
    public String getUrl() {
        return AccountConstants.URL.GET_REGISTER_RESULT_URL;
    }

}
