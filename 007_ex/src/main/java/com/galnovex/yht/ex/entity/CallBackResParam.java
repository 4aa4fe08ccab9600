package com.galnovex.yht.ex.entity;

/**
 * One opened resource in an AppOpenCallBackParam: its id, code and the dates it is open from and to.
 */
public class CallBackResParam {
	private String resId;
	private String resCode;
	private String startDate;
	private String endDate;

	/**
	 * The dates are kept as the text the caller passes, with no parsing or format check.
	 */
	public CallBackResParam(String resId, String resCode, String startDate, String endDate) {
		this.resId = resId;
		this.resCode = resCode;
		this.startDate = startDate;
		this.endDate = endDate;
	}
}
