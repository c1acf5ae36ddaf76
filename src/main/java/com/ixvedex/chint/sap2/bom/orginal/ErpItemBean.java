/*
 * Holds one ERP item description: its type, a relation name, a property map, and one property map
 * per form type. add_Form_Type_Props creates the outer form map on first use, so callers need not
 * set it first.
 */
package com.ixvedex.chint.sap2.bom.orginal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpItemBean {
	
	private String item_type;
	private String realation;
	private Map<String,String> mapProps;
	// 扩展表单所支持的表单类型及其对应的属性
	private HashMap<String, HashMap<String, String>> form_type_props;
	
	
	
	/**
	 * Returns the stored map itself, so changes the caller makes show up in this bean.
	 */
	public HashMap<String, HashMap<String, String>> getForm_type_props() {
		return form_type_props;
	}


	public void setForm_type_props(
			HashMap<String, HashMap<String, String>> form_type_props) {
		this.form_type_props = form_type_props;
	}


	public Map<String, String> getMapProps() {
		return mapProps;
	}


	public void setMapProps(Map<String, String> mapProps) {
		this.mapProps = mapProps;
	}


	public ErpItemBean() {
		super();
	}
	
	


	/**
	 * Sets only type and relation; mapProps and form_type_props stay null until set or added.
	 */
	public ErpItemBean(String item_type, String realation,
			List<String> item_props) {
		super();
		this.item_type = item_type;
		this.realation = realation;
		
	}

	

	public void set_Item_Type(String item_type) {
		this.item_type = item_type;
	}
	
	public String get_Item_Type() {
		return this.item_type;
	}


	public void set_Realation(String realation) {
		this.realation = realation;
	}
	
	public String get_Realation() {
		return this.realation;
	}
	

	/**
	 * Adding a form type that is already present replaces its earlier property map.
	 */
	public void add_Form_Type_Props(String form_type, HashMap<String, String> form_props) {
		if(this.form_type_props == null)
		{
			this.form_type_props = new HashMap<String, HashMap<String, String>>();
		}
		this.form_type_props.put(form_type, form_props);
	}


	@Override
	public String toString() {
		return "ItemBean [item_type=" + item_type + ", realation="
				+ realation + ", mapProps=" + mapProps
				+ ", form_type_props=" + form_type_props + "]";
	}
	
	
}
