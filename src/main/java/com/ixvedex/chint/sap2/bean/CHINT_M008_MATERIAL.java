package com.ixvedex.chint.sap2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of table CHINT_M008_MATERIAL: raw-material type, weight formula, spec format and its key
 * names (KEY, separated by ";"), plus the keys the dialog split out of KEY.
 */
public class CHINT_M008_MATERIAL {

	private String type;
	private String formula;
	private String format;
	private String key;
	/**
	 * keys starts empty and is not derived from key here. The dialog fills it.
	 */
	private List<String> keys = new ArrayList<String>();

	public CHINT_M008_MATERIAL() {
	}

	/**
	 * keys stays empty after this constructor too.
	 */
	public CHINT_M008_MATERIAL(String type, String formula, String format, String key) {
		this.type = type;
		this.formula = formula;
		this.format = format;
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	@Override
	public String toString() {
		// Type "A" with key "k1;k2" prints as "A[k1;k2]". A null field prints as "null".
		return type + "[" + key + "]";
	}
}
