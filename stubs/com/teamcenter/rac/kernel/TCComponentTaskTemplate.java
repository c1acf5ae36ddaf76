// Stand-in for the host's workflow template: a stored "EPMTaskTemplate" object named by its object_name.
package com.teamcenter.rac.kernel;

public class TCComponentTaskTemplate extends TCComponent {

	public String getName() {
		Object name = props().get("object_name");
		return name == null ? "" : String.valueOf(name);
	}
}
