/*
 * Carries the outcome of one HTTP task: an int id, an int code r, a source string and, optionally,
 * the parsed JSONObject response. All fields can be changed after construction through setters.
 */
package com.obtatec.account.sdk.itf.vo;

import org.json.JSONObject;

public class GnHttpTaskResultVo {
	private int taskId;
	private int r;
	private String source;
    private JSONObject responseJSONObject;
	
	/**
	 * Leaves responseJSONObject null, so callers must check it before reading the parsed response.
	 */
	public GnHttpTaskResultVo(int id, int r , String source) {
		this.taskId = id;
		this.r = r;
		this.source = source;
	}
	
	public GnHttpTaskResultVo(int id, int r , String source , JSONObject responseJSONObject) {
	    this.taskId = id;
        this.r = r;
        this.source = source;
        this.responseJSONObject = responseJSONObject;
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
	public void setTaskId(int id) {
		this.taskId = id;
	}
	public int getR() {
		return r;
	}
	public void setR(int r) {
		this.r = r;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * Prints taskId, r and source only; the JSONObject is left out even when present.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GnHttpTaskResultVo [");
		builder.append("taskId=");
		builder.append(taskId);
		builder.append(", r=");
		builder.append(r);
		builder.append(", source=");
		builder.append(source);
		builder.append("]");
		return builder.toString();
	}
}
