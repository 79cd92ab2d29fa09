/*
 * Holds the profile detail object returned for a user-profile request, and prints it in toString,
 * where a missing detail shows as md=null.
 */
package com.obtatec.account.sdk.core.vo;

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
        builder.append("GetUserProfileResponseVo [md=");
        builder.append(md);
        builder.append("]");
        return builder.toString();
    }

}
