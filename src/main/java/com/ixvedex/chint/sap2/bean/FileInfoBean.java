package com.ixvedex.chint.sap2.bean;

/**
 * A file of a schedule task: the dataset's uid and the file name.
 */
public class FileInfoBean {

	private String id;
	private String name;

	/**
	 * There are no setters, and neither value is checked for null.
	 */
	public FileInfoBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
