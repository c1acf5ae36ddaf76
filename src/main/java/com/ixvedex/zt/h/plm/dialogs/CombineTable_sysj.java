package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.table.TableModel;

import com.fentalin.plm.ztdz.utils.CombineData;
import com.fentalin.plm.ztdz.utils.CombineTable_ecrz;

/**
 * The merged-cell table of the sysj sheet; the same as {@link CombineTable_ecrz}.
 */
public class CombineTable_sysj extends CombineTable_ecrz {

	private static final long serialVersionUID = 1L;

	/**
	 * This only passes the merge data and the model on; all the behaviour is the parent's.
	 */
	public CombineTable_sysj(CombineData combineData, TableModel tableModel) {
		super(combineData, tableModel);
	}
}
