/*
 * Pairs a revision name with a BOM line. Hashing and equality look only at revName and never at
 * bomLine.
 */
package com.ixvedex.chint.sap2.createKjBom;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.Objects;

public class BomBean {
	
	String revName;
	TCComponentBOMLine bomLine;
	
	
	public BomBean(String revName, TCComponentBOMLine bomLine) {
		super();
		this.revName = revName;
		this.bomLine = bomLine;
	}

	@Override
	public int hashCode() {
		return Objects.hash(revName);
	}
	
	// Matches when the other bean's name contains this bean's name
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An instance of a subclass never equals a BomBean, because the runtime classes must
		// match.
		if (getClass() != obj.getClass())
			return false;
		BomBean other = (BomBean) obj;
		return other.revName.contains(revName);
	}

	/**
	 * Leaves bomLine null, so toString prints null for it.
	 */
	public BomBean(String revName) {
		super();
		this.revName = revName;
	}

	@Override
	public String toString() {
		return "BomBean [revName=" + revName + ", bomLine=" + bomLine + "]"+"\n";
	}
	
	

}
