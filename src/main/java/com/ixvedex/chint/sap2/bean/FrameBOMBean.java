/*
 * Models one BOM line as a tree node: frames holds child beans, the String fields hold values of a
 * revision and its BOM line, and rev is the revision itself. getRevProps and getBOMProps split
 * those values into two maps keyed by property name, one for the revision and one for the BOM
 * line, so each can be applied to its own object. Several fields appear in neither map and are
 * read only through their getters.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameBOMBean {
	/**
	 * Child nodes; public, so the same list is reachable directly or via getFrames, and it is null
	 * after the no-argument constructor.
	 */
	public List<FrameBOMBean> frames;
    private String bl_sequence_no;
    private String bl_quantity;
    private String zt2_ClassificationNo;
    private String item_revision_id;
    private String object_name;
    private String object_desc;
    /**
     * zt2_MaterialNo, object_name, zt2_WBSNo and zt2_unit appear in neither property map.
     */
    private String zt2_MaterialNo;
    private String zt2_WBSNo;
    private String zt2_ClassificationCode;
    private String zt2_unit;
    /**
     * Set only by setZt2_DrawNo; the accessor names differ from the field and its map key,
     * zt2_DrawingNo.
     */
    private String zt2_DrawingNo;
    private String bl_ref_designator;
    private TCComponentItemRevision rev;
    
	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	/**
	 * Leaves every field, the child list included, null.
	 */
	public FrameBOMBean() {
	}

	public String getBl_ref_designator() {
		return bl_ref_designator;
	}

	public void setBl_ref_designator(String bl_ref_designator) {
		this.bl_ref_designator = bl_ref_designator;
	}

	public FrameBOMBean(List<FrameBOMBean> frames) {
		super();
		this.frames = frames;
	}

	/**
	 * Sets neither the drawing number, the reference designator nor rev; those need their setters.
	 */
	public FrameBOMBean(List<FrameBOMBean> frames, String bl_sequence_no, String bl_quantity, String zt2_ClassificationNo, String item_revision_id, String object_name, String object_desc, String zt2_MaterialNo, String zt2_WBSNo, String zt2_ClassificationCode, String zt2_unit) {
		super();
		this.frames = frames;
		this.bl_sequence_no = bl_sequence_no;
		this.bl_quantity = bl_quantity;
		this.zt2_ClassificationNo = zt2_ClassificationNo;
		this.item_revision_id = item_revision_id;
		this.object_name = object_name;
		this.object_desc = object_desc;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.zt2_WBSNo = zt2_WBSNo;
		this.zt2_ClassificationCode = zt2_ClassificationCode;
		this.zt2_unit = zt2_unit;
	}

	public List<FrameBOMBean> getFrames() {
		return frames;
	}

	public void setFrames(List<FrameBOMBean> frames) {
		this.frames = frames;
	}
    
    
    public String getZt2_DrawNo() {
		return zt2_DrawingNo ;
	}

	public void setZt2_DrawNo(String zt2_DrawingNo) {
		this.zt2_DrawingNo = zt2_DrawingNo;
	}
	/**
	 * Four revision properties; values are stored as they are, null included, which HashMap
	 * accepts.
	 */
	public Map<String, String> getRevProps(){
		Map<String, String> props = new HashMap<>();
		props.put("item_revision_id", item_revision_id);
		props.put("object_desc", object_desc);
		props.put("zt2_ClassificationCode", zt2_ClassificationCode);
		props.put("zt2_DrawingNo", zt2_DrawingNo);
		return props;
	}
	
	/**
	 * Four BOM line properties; the classification number key is "ZT2_ClassificationNo" with an
	 * upper-case prefix, unlike the revision map's keys.
	 */
	public Map<String, String> getBOMProps(){
		Map<String, String> props = new HashMap<>();
		props.put("bl_sequence_no", bl_sequence_no);
		props.put("bl_quantity", bl_quantity);
		props.put("ZT2_ClassificationNo", zt2_ClassificationNo);
		props.put("bl_ref_designator", bl_ref_designator);
		return props;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

	public String getZt2_ClassificationNo() {
		return zt2_ClassificationNo;
	}

	public void setZt2_ClassificationNo(String zt2_ClassificationNo) {
		this.zt2_ClassificationNo = zt2_ClassificationNo;
	}

	public String getItem_revision_id() {
		return item_revision_id;
	}

	public void setItem_revision_id(String item_revision_id) {
		this.item_revision_id = item_revision_id;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getObject_desc() {
		return object_desc;
	}

	public void setObject_desc(String object_desc) {
		this.object_desc = object_desc;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}

	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}

	public String getZt2_ClassificationCode() {
		return zt2_ClassificationCode;
	}

	public void setZt2_ClassificationCode(String zt2_ClassificationCode) {
		this.zt2_ClassificationCode = zt2_ClassificationCode;
	}

	public String getZt2_unit() {
		return zt2_unit;
	}

	public void setZt2_unit(String zt2_unit) {
		this.zt2_unit = zt2_unit;
	}

	@Override
	public String toString() {
		// Printing frames calls toString on each child, so the whole subtree is written out; the
		// drawing number and rev are left out.
		return "FrameBOMBean [frames=" + frames + ", bl_sequence_no=" + bl_sequence_no + ", bl_quantity=" + bl_quantity + ",bl_ref_designator=" + bl_ref_designator + ", zt2_ClassificationNo=" + zt2_ClassificationNo + ", item_revision_id=" + item_revision_id + ", object_name=" + object_name + ", object_desc=" + object_desc + ", zt2_MaterialNo=" + zt2_MaterialNo + ", zt2_WBSNo=" + zt2_WBSNo + ", zt2_ClassificationCode=" + zt2_ClassificationCode + ", zt2_unit=" + zt2_unit + "]";
	}
	
	
	

}
