/*
 * Item property-name constants; each value equals its constant's name.
 */
package com.fentalin.plm.ztdz.constants;

public interface ItemConst {
	
	String object_desc = "object_desc";
	String item_id = "item_id";
	
	

}
