/*
 * Thin subclass of ProcBean that passes every constructor argument straight to the parent and
 * reuses the parent's row data unchanged; it overrides only toString, to return the row index as
 * text.
 */
package com.ixvedex.chint.sap2.proc_zy;

import com.ixvedex.chint.sap2.proc.ProcBean;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;

public class ZYProcBean extends ProcBean{

	public ZYProcBean(int index, TCComponentItemRevision rev, TCComponentItemRevision rev_standard,
			String object_name, String zt2_MaterialNo, List<TCComponentItemRevision> bzgys,
			TCComponentItemRevision template, TCComponentItemRevision cpgy, String zt2_Source,
			String bl_sequence_no, TCComponentItemRevision standard_tlgx,
			TCComponentItemRevision tlgx, boolean isFeeding) {
		super(index, rev, rev_standard, object_name, zt2_MaterialNo, bzgys, template, cpgy, zt2_Source, bl_sequence_no, standard_tlgx,
				tlgx, isFeeding);
	}

	@Override
	public Object[] getRowData() {
		return super.getRowData();
	}
	
	@Override
	public String toString(){
		// Yields just the index, so index 3 gives "3", and any list or combo box showing these
		// beans shows the number rather than a name.
		return new StringBuilder().append(super.getIndex()).toString();
	}
}
