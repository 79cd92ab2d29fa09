/*
 * Abstract base for request parameter objects: fields that go into the request body, a header map,
 * and hooks that subclasses override to supply the URL, headers and an optional file payload.
 * prepareBodyPar fills sdid and ver from the application singleton. prepareHeaderPar fills the
 * per-instance headerParams map, and getHeadPar hands out that same map. Fields annotated with
 * @Expose(serialize = false) stay out of the output when Gson honours that annotation.
 */
package com.obtatec.account.sdk.core.vo.httpParVo;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有http请求参数的基类
 */
public abstract class BaseHttpParVo implements Serializable {

    private static final long serialVersionUID = -5405988427700764436L;

    protected String sdid;

    protected String ver;

    protected String u;

    protected String a;

    /**
     * Created per instance and returned as-is by getHeadPar, so entries added by callers or
     * subclasses accumulate in it.
     */
    @Expose(deserialize = true, serialize = false)
    protected Map<String, String> headerParams = new HashMap<String, String>();

    protected boolean host = true; // 是否启用host, false为只用ip

    @Expose(deserialize = true, serialize = false)
    protected boolean isVerify = false;

    /**
     * Both timing fields start at 1, not 0, and are only stored here; no code in this class reads
     * them.
     */
    @Expose(deserialize = true, serialize = false)
    protected long minStayTime = 1; // 最小等待时间

    @Expose(deserialize = true, serialize = false)
    protected long startTime = 1; // 发起请求的时间

    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    public long getMinStayTime() {
        return minStayTime;
    }

    public void setMinStayTime(long minStayTime) {
        this.minStayTime = minStayTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public BaseHttpParVo() {
    }

    /**
     * Overwrites any value set through setSdid or setVer with the global one whenever hasSdid or
     * hasVer return true. In this class they always do, unless a subclass overrides them, so
     * calling a setter before this has no lasting effect.
     */
    public void prepareBodyPar() {
        if (hasSdid()) {
            sdid = getGlobleSdid();
        }
        if (hasVer()) {
            ver = getGlobleVer();
        }
    }

    public String getSdid() {
        return sdid;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    protected boolean hasSdid() {
        return true;
    }

    protected boolean hasVer() {
        return true;
    }

    /**
     * 准备header参数
     */
    public void prepareHeaderPar() {
        // The user-agent headers are added first, so the Content-Type put afterwards wins if that
        // helper also set that key. Subclasses call super and then add their own entries, such as
        // Authorization.
        GnSDKCommonUtils.setUAHeader(headerParams);
        headerParams.put("Content-Type", "application/json");

    };

    /**
     * 获得header参数
     * 
     * @return
     */
    public Map<String, String> getHeadPar() {
        return headerParams;
    };

    public abstract String getUrl();

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void prepareEnd() {

    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Expose(deserialize = true, serialize = false)
    protected String pk;

    /**
     * Reads the device identifier and version from the application singleton at call time, so they
     * reflect its state when prepareBodyPar runs.
     */
    protected String getGlobleSdid() {
        return GNAccountSDKApplication.getInstance().getEncryptedImei();
    }

    protected String getGlobleVer() {
        return GNAccountSDKApplication.getInstance().getVer();
    }

    /**
     * Returns null here; a subclass overrides it to supply raw bytes.
     */
    public byte[] getFileData() {
        return null;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
