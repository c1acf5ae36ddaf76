/*
 * Tree-node payload wrapping one BOM item revision, with child beans mirroring the BOM structure
 * and display text taken from the revision.
 */
package com.ixvedex.chint.sap2.material_m;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class MBomBean
{
	private TCComponentItemRevision rev;
	protected List<MBomBean> children = new ArrayList<MBomBean>();
	
	public MBomBean(TCComponentItemRevision rev)
	{
		this.rev = rev;
	}
	
	@Override
	public String toString()
	{
		return rev.toString();
	}
}
