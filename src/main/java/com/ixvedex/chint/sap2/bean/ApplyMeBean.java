package com.ixvedex.chint.sap2.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user's group may apply for: the scheme codes and target folders by scheme name, and
 * which dialog kind the group uses (Y: medium voltage, M: finished products, else GY).
 */
public class ApplyMeBean {

	/**
	 * Both maps start empty rather than null. The setters replace them with whatever map is
	 * passed.
	 */
	private Map<String, String> codes = new HashMap<String, String>();
	private Map<String, String> folders = new HashMap<String, String>();
	/**
	 * Both flags default to false and are set independently.
	 */
	private boolean y;
	private boolean m;

	public Map<String, String> getCodes() {
		return codes;
	}

	public void setCodes(Map<String, String> codes) {
		this.codes = codes;
	}

	public Map<String, String> getFolders() {
		return folders;
	}

	public void setFolders(Map<String, String> folders) {
		this.folders = folders;
	}

	public boolean isY() {
		return y;
	}

	public void setY(boolean y) {
		this.y = y;
	}

	public boolean isM() {
		return m;
	}

	public void setM(boolean m) {
		this.m = m;
	}
}
