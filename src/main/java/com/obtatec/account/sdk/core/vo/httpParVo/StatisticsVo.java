package com.obtatec.account.sdk.core.vo.httpParVo;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One statistics upload: x1 and x2 describe the app or player, v holds the event rows
 * ([event, 0, time, 1]). v is never null and getV returns the list itself, so rows added to it
 * are sent.
 */
public class StatisticsVo extends BaseHttpParVo implements Serializable {
	private static final long serialVersionUID = -1843622650837591020L;

	private String x1;

	private String x2;

	/**
	 * Rows are raw lists, so one row can mix strings and numbers.
	 */
	private ArrayList<ArrayList> v = new ArrayList<ArrayList>();

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public void setX2(String x2) {
		this.x2 = x2;
	}

	public ArrayList<ArrayList> getV() {
		return v;
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.STATISTICS_URL;
	}
}
