/*
 * Holds an alis string and a userrank that go with a score range given by beginScore and endScore.
 * All four are set independently through setters, and nothing here checks that beginScore is at
 * most endScore.
 */
package com.obtatec.account.sdk.itf.vo;

public class UrConfig {
	private int beginScore;
	private int endScore;
	private String alis;
	private int userrank;

	public int getBeginScore() {
		return beginScore;
	}

	public void setBeginScore(int beginScore) {
		this.beginScore = beginScore;
	}

	public int getEndScore() {
		return endScore;
	}

	public void setEndScore(int endScore) {
		this.endScore = endScore;
	}

	public String getAlis() {
		return alis;
	}

	public void setAlis(String alis) {
		this.alis = alis;
	}

	public int getUserrank() {
		return userrank;
	}

	public void setUserrank(int userrank) {
		this.userrank = userrank;
	}

	/**
	 * Prints all four fields, with the alis value labeled Alis.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UrConfig [beginScore=");
		builder.append(beginScore);
		builder.append(", endScore=");
		builder.append(endScore);
		builder.append(", Alis=");
		builder.append(alis);
		builder.append(", userrank=");
		builder.append(userrank);
		builder.append("]");
		return builder.toString();
	}
}
