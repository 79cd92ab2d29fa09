/*
 * A serializable holder for the details of one HTTP command task: a register SIM id, a command id,
 * an activity name, a source, a pt string and a registration type. Its setters return the same
 * instance so calls can be chained, except setRegisteType, which returns void and so must be
 * called as a separate statement.
 */
package com.obtatec.account.sdk.core.Assist;

import com.obtatec.account.sdk.core.emun.RegisteType;

import java.io.Serializable;

public class HttpTaskCommandAssistInfo implements Serializable {
    private static final long serialVersionUID = -1410929248706800734L;
    private int registerSimId;
    private int commondID;
    private String activityName;
    private String source;
    private String pt;
    private RegisteType registeType;

    public RegisteType getRegisteType() {
        return registeType;
    }

    public void setRegisteType(RegisteType registeType) {
        this.registeType = registeType;
    }

    public int getRegisterSimId() {
        return registerSimId;
    }

    public HttpTaskCommandAssistInfo setRegisterSimId(int registerSimId) {
        this.registerSimId = registerSimId;
        return this;
    }

    public int getCommondID() {
        return commondID;
    }

    public HttpTaskCommandAssistInfo setCommondID(int commondID) {
        this.commondID = commondID;
        return this;
    }

    public String getActivityName() {
        return activityName;
    }

    public HttpTaskCommandAssistInfo setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public String getSource() {
        // Never returns null: an unset or null source reads as an empty string, while getPt and
        // getActivityName can still return null.
        return source == null ? "" : source;
    }

    public HttpTaskCommandAssistInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public String getPt() {
        return pt;
    }

    public HttpTaskCommandAssistInfo setPt(String pt) {
        this.pt = pt;
        return this;
    }

}
