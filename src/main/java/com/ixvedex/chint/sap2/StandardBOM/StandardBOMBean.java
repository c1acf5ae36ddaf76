/*
 * One BOM line row holding committed values plus pending "_change" copies of quantity, reference
 * designator and remark. The full constructor and getClone call init, which copies the committed
 * values into the change fields. Edits go into the change fields, and isUpdate compares them with
 * the committed values and checks change_type. update commits the pending values and renumbers the
 * sequence. getBOMLineProperties exposes the committed values keyed by BOM line property name. The
 * row-data methods put the bean itself in column 0, where toString shows its index.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.HashMap;
import java.util.Map;

public class StandardBOMBean implements Cloneable {

	private int index;
	private String ZT2_Remark;
	private String bl_ref_designator;
	private String bl_quantity;
	private String zt2_MaterialNo;
	private String zt2_unit;
	private String object_desc;
	private String teRe;
	private String bl_sequence_no;
	private TCComponentItemRevision rev;
	/**
	 * Any non-empty change_type makes isUpdate return true even when no value changed.
	 */
	private String change_type = ""; // 更新类型
	private String bl_ref_designator_change = "";
	private String ZT2_Remark_change = "";
	private String bl_quantity_change = "";

	private TCComponentItemRevision rev_change;
	private String isTCM = "已发布";

	public String getIsTCM() {
		return isTCM;
	}

	public void setIsTCM(String isTCM) {
		this.isTCM = isTCM;
	}

	public boolean isUpdate() {
		// Needs non-null committed values, since equals is called on them. Example: quantity "2"
		// with quantity change "3" makes flag false, so the result is true.
		boolean flag = bl_quantity.equals(bl_quantity_change)
			&& bl_ref_designator.equals(bl_ref_designator_change)
			&& ZT2_Remark.equals(ZT2_Remark_change)
			&& KUtil.isEmpty(change_type);
		return !flag;
	}

	/**
	 * The change fields stay "" here, so after setting values with setters, init must run before
	 * isUpdate; otherwise quantity "2" against "" reports an update.
	 */
	public StandardBOMBean() {
		ZT2_Remark = "";
		bl_ref_designator = "";
		bl_quantity = "";
		zt2_unit = "";
		object_desc = "";
		teRe = "";
	}

	public void init() {
		bl_ref_designator_change = bl_ref_designator;
		ZT2_Remark_change = ZT2_Remark;
		bl_quantity_change = bl_quantity;
	}

	public void update() {
		// Sequence numbers step by ten from the index: index 3 gives "30".
		this.bl_sequence_no = index * 10 + "";
		this.bl_ref_designator = bl_ref_designator_change;
		this.bl_quantity = bl_quantity_change;
		this.ZT2_Remark = ZT2_Remark_change;
	}

	public String getChange_type() {
		return change_type;
	}

	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}

	public String getBl_ref_designator_change() {
		return bl_ref_designator_change;
	}

	public void setBl_ref_designator_change(String bl_ref_designator_change) {
		this.bl_ref_designator_change = bl_ref_designator_change;
	}

	public String getZT2_Remark_change() {
		return ZT2_Remark_change;
	}

	public void setZT2_Remark_change(String zT2_Remark_change) {
		ZT2_Remark_change = zT2_Remark_change;
	}

	public String getBl_quantity_change() {
		return bl_quantity_change;
	}

	public void setBl_quantity_change(String bl_quantity_change) {
		this.bl_quantity_change = bl_quantity_change;
	}

	public TCComponentItemRevision getRev_change() {
		return rev_change;
	}

	public void setRev_change(TCComponentItemRevision rev_change) {
		this.rev_change = rev_change;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getZT2_Remark() {
		return ZT2_Remark;
	}

	public void setZT2_Remark(String zT2_Remark) {
		ZT2_Remark = zT2_Remark;
	}

	public String getBl_ref_designator() {
		return bl_ref_designator;
	}

	public void setBl_ref_designator(String bl_ref_designator) {
		this.bl_ref_designator = bl_ref_designator;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getZt2_unit() {
		return zt2_unit;
	}

	public void setZt2_unit(String zt2_unit) {
		this.zt2_unit = zt2_unit;
	}

	public String getObject_desc() {
		return object_desc;
	}

	public void setObject_desc(String object_desc) {
		this.object_desc = object_desc;
	}

	public String getTeRe() {
		return teRe;
	}

	public void setTeRe(String teRe) {
		this.teRe = teRe;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public Map<String, String> getBOMLineProperties() {
		Map<String, String> map = new HashMap<String, String>(4);
		map.put("bl_quantity", bl_quantity);
		map.put("ZT2_Remark", ZT2_Remark);
		map.put("bl_ref_designator", bl_ref_designator);
		map.put("bl_sequence_no", bl_sequence_no);
		return map;
	}

	public StandardBOMBean(int index, String zT2_Remark, String bl_ref_designator, String bl_quantity,
		String zt2_MaterialNo, String zt2_unit, String object_desc, String teRe, String bl_sequence_no,
		TCComponentItemRevision rev) {
		this.index = index;
		ZT2_Remark = zT2_Remark;
		this.bl_ref_designator = bl_ref_designator;
		this.bl_quantity = bl_quantity;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.zt2_unit = zt2_unit;
		this.object_desc = object_desc;
		this.teRe = teRe;
		this.bl_sequence_no = bl_sequence_no;
		this.rev = rev;
		// Copying values into the change fields right away makes a new bean report no update while
		// change_type is empty.
		this.init();
	}

	/**
	 * Remark, reference designator and quantity stay null here, so isUpdate fails until they are
	 * set.
	 */
	public StandardBOMBean(String zt2_MaterialNo, String zt2_unit, String object_desc, String teRe) {
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.zt2_unit = zt2_unit;
		this.object_desc = object_desc;
		this.teRe = teRe;
	}

	/**
	 * Only committed values are copied. The clone gets change fields equal to them, an empty
	 * change_type, the default isTCM and no rev_change, and it shares the same rev object.
	 */
	public StandardBOMBean getClone() {
		StandardBOMBean cloneBean = new StandardBOMBean(index, ZT2_Remark, bl_ref_designator, bl_quantity,
			zt2_MaterialNo, zt2_unit, object_desc, teRe, bl_sequence_no, rev);
		return cloneBean;
	}

	public Object[] getSearchRowData() {
		// Row layout: bean, material number, description, teRe, unit.
		Object[] object = {this, this.zt2_MaterialNo, this.object_desc, this.teRe, this.zt2_unit};
		return object;
	}

	public Object[] getSearchRowData2() {
		Object[] object = {this, this.zt2_MaterialNo, this.object_desc};
		return object;
	}

	public Object[] getDYRowData() {
		// Row layout: bean, material number, reference designator, description, teRe, unit,
		// quantity, remark.
		Object[] object = {this, this.zt2_MaterialNo, this.bl_ref_designator, this.object_desc, this.teRe, this.zt2_unit,
			this.bl_quantity, this.ZT2_Remark};
		return object;
	}

	@Override
	public String toString() {
		// The index as text, e.g. index 5 shows "5" in column 0.
		return index + "";
	}
}
