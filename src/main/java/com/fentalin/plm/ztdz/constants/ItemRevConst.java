/*
 * Item revision property-name constants; each value equals its constant's name, and the trailing
 * comments give each one's meaning.
 */
package com.fentalin.plm.ztdz.constants;

public interface ItemRevConst {
	
	String object_desc = "object_desc";//描述
	String representation_for = "representation_for";//图号
	String item_id = "item_id";//编码
	String object_name = "object_name";//物料名称
	String current_revision_id = "current_revision_id";//版本最后修订
	String item_revision_id = "item_revision_id";//版本
	

}
