// Stand-in for the host's role.
package com.teamcenter.rac.kernel;

public class TCComponentRole extends TCComponent {

	@Override
	public String toString() {
		Object name = props().get("role_name");
		return name == null ? super.toString() : String.valueOf(name);
	}
}
