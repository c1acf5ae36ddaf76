/*
 * String constants for BOM line work; each value equals its constant's name except PART and DRAW,
 * which hold type names instead. Interface fields are implicitly public static final, so any class
 * can use these keys without creating an object.
 */
package com.fentalin.plm.ztdz.constants;

public interface BomLineConst {
	
	/**
	 * PART and DRAW are type names, such as "Part Revision", not property keys, so they suit type
	 * comparisons rather than property lookups.
	 */
	String PART = "Part Revision";
	String DRAW = "ZT2_Design3DRevision";
	/**
	 * Keys with the bl_ZT2_Design3DRevision_ prefix combine that prefix with a zt2_ property name,
	 * for example bl_ZT2_Design3DRevision_zt2_MaterialNo.
	 */
	String bl_ZT2_Design3DRevision_zt2_ProductModel = "bl_ZT2_Design3DRevision_zt2_ProductModel";
	String zt2_BOMMaterial = "zt2_BOMMaterial";
	String bl_ZT2_Design3DRevision_zt2_MaterialNo = "bl_ZT2_Design3DRevision_zt2_MaterialNo";
	
	String bl_ZT2_Design3DRevision_zt2_DrawingNo = "bl_ZT2_Design3DRevision_zt2_DrawingNo";
	String bl_item_object_name = "bl_item_object_name";
	String bl_rev_object_name = "bl_rev_object_name";
	String bl_line_name = "bl_line_name";
	
	String bl_ZT2_Design3DRevision_zt2_Specifications = "bl_ZT2_Design3DRevision_zt2_Specifications";
	String bl_item_zt2_unit = "bl_item_zt2_unit";
	String bl_item_uom_tag = "bl_item_uom_tag";
	String bl_quantity = "bl_quantity";
	String bl_ZT2_Design3DRevision_zt2_SurfaceTreatment = "bl_ZT2_Design3DRevision_zt2_SurfaceTreatment";
	String bl_part_source = "bl_part_source";
	String bl_ZT2_Design3DRevision_zt2_MaterialMark = "bl_ZT2_Design3DRevision_zt2_MaterialMark";
	/**
	 * zt2_MaterialMark, ZT2_Remark, zt2_Source and zt2_DesignWeight are the bare property names
	 * matching the prefixed bl_ keys nearby. ZT2_Remark is upper-case here, while the prefixed key
	 * uses zt2_Remark.
	 */
	String zt2_MaterialMark = "zt2_MaterialMark";
	String bl_rev_Fnd0ListsCustomNotes = "bl_rev_Fnd0ListsCustomNotes";
	String bl_ZT2_Design3DRevision_zt2_Remark = "bl_ZT2_Design3DRevision_zt2_Remark";
	String ZT2_Remark = "ZT2_Remark";
	String zt2_Source = "zt2_Source";
	String bl_ZT2_Design3DRevision_zt2_Source = "bl_ZT2_Design3DRevision_zt2_Source";
	String bl_ZT2_Design3DRevision_zt2_DesignWeight = "bl_ZT2_Design3DRevision_zt2_DesignWeight";
	String zt2_DesignWeight = "zt2_DesignWeight";
	
	/**
	 * Keys built from bl_rev_ and bl_item_ follow the same pattern as the other prefixed keys; the
	 * remaining keys have neither prefix.
	 */
	String bl_rev_object_desc = "bl_rev_object_desc";
	String bl_rev_item_revision_id = "bl_rev_item_revision_id";
	String bl_item_item_id = "bl_item_item_id";
	String bl_rev_representation_for = "bl_rev_representation_for";
	String bl_sequence_no = "bl_sequence_no";
	String object_string = "object_string";
	String bl_formatted_ancestor_name = "bl_formatted_ancestor_name";
	

	
}
