/*
 * Wraps a single Md value. toString delegates to Md.toString, or prints md=null when unset.
 */
package com.obtatec.account.sdk.itf.vo;

public class GetUserProfileResponseVo {
    private Md md;

    public Md getMd() {
        return md;
    }

    public void setMd(Md md) {
        this.md = md;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GetUserProfileResponseVo [");
        builder.append("md=");
        builder.append(md);
        builder.append("]");
        return builder.toString();
    }
    
}
