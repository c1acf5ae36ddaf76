package com.ixvedex.zt.h.plm.dialogs;

import com.fentalin.plm.ztdz.utils.myTableCellTextAreaRenderer_bz;

/**
 * The wrapping text renderer of the sysj table; the same as {@link myTableCellTextAreaRenderer_bz}.
 */
public class myTableCellTextAreaRenderer_sysj extends myTableCellTextAreaRenderer_bz {

	private static final long serialVersionUID = 1L;
}
