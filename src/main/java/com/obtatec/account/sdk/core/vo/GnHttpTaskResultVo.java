/*
 * Carries the outcome of one HTTP task: the task id, an integer result code, the raw response text
 * and, optionally, the parsed JSON object. Callers build it through one of the two constructors.
 * They read and change the result code through getR and setR, which wrap the field named
 * resultCode.
 */
package com.obtatec.account.sdk.core.vo;

import org.json.JSONObject;

/**
 * http任务的结果收集类
 */
public class GnHttpTaskResultVo {

    private int taskId; // 任务id
    private int resultCode; // 成功或失败以及失败原因
    private String source;// 数据

    /**
     * Stays null when the three-argument constructor is used; only the four-argument constructor
     * or the setter fills it.
     */
    private JSONObject responseJSONObject; // 响应的JSONObject

    /**
     * 构造GnHttpTaskResultVo
     *
     * @param taskId
     * @param resultCode
     * @param source
     */
    public GnHttpTaskResultVo(int taskId, int resultCode, String source) {
        super();
        this.taskId = taskId;
        this.resultCode = resultCode;
        this.source = source;
    }

    /**
     * Same as the three-argument form, but also stores the parsed response, so callers need not
     * parse source again.
     */
    public GnHttpTaskResultVo(int taskId, int resultCode, String source, JSONObject resJsonObj) {
        super();
        this.taskId = taskId;
        this.resultCode = resultCode;
        this.source = source;
        this.responseJSONObject = resJsonObj;
    }

    public JSONObject getResponseJSONObject() {
        return responseJSONObject;
    }

    public void setResponseJSONObject(JSONObject responseJSONObject) {
        this.responseJSONObject = responseJSONObject;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getR() {
        return resultCode;
    }

    public void setR(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GnHttpTaskResultVo [taskId=");
        builder.append(taskId);
        // Printed under the label r to match getR; the JSON object is left out of this text.
        builder.append(", r=");
        builder.append(resultCode);
        builder.append(", source=");
        builder.append(source);
        builder.append("]");
        return builder.toString();
    }

}
