// Stand-in for the host's schedule task: a stored "ScheduleTask" object with its dates, state (fnd0state) and ResourceAssignment users.
package com.teamcenter.rac.kernel;

public class TCComponentScheduleTask extends TCComponent {

	/** current_name is the task's name unless stored. */
	@Override
	protected Object raw(String name) {
		Object v = super.raw(name);
		return v == null && "current_name".equals(name) ? super.raw("object_name") : v;
	}
}
