/*
 * Holds one row of a download-record query: an index, a PA6 number, the user's name and id, the
 * download time and the drawing information, each reached through plain getters and setters.
 */
package com.ixvedex.chint.sap2.test.download;

/**
 * 下载记录查询JavaBean
 *
 */
public class RecordQueryBean {
	/**
	 * 索引
	 */
	private int index;
	/**
	 * PA6工号
	 */
	private String PA6;
	/**
	 * 用户名
	 */
	private String user_name;
	/**
	 * 用户ID
	 */
	private String user_id;
	/**
	 * 下载时间
	 */
	private String d_time;
	/**
	 * 图纸信息
	 */
	private String message;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPA6() {
		return PA6;
	}

	/**
	 * The parameter's lowercase p keeps it apart from the field PA6, so no this prefix is needed.
	 */
	public void setPA6(String pA6) {
		PA6 = pA6;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getD_time() {
		return d_time;
	}

	public void setD_time(String d_time) {
		this.d_time = d_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Sets all six fields, including the row index.
	 */
	public RecordQueryBean(int index, String pA6, String user_name, String user_id, String d_time, String message) {
		super();
		this.index = index;
		PA6 = pA6;
		this.user_name = user_name;
		this.user_id = user_id;
		this.d_time = d_time;
		this.message = message;
	}
	/**
	 * Leaves index at 0 and user_id null, the Java defaults, since this constructor does not set
	 * them.
	 */
	public RecordQueryBean(String pA6, String user_name, String d_time, String message) {
		super();
		PA6 = pA6;
		this.user_name = user_name;
		this.d_time = d_time;
		this.message = message;
	}
	
}
