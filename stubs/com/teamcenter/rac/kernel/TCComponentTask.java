// Stand-in for the host's workflow task: a stored "EPMTask" object; the root task of a process holds its attachments.
package com.teamcenter.rac.kernel;

public class TCComponentTask extends TCComponent {

	/** The task's kind, e.g. EPMTask or EPMPerformSignoffTask (property "task_type"). */
	public String getTaskType() throws TCException {
		String t = getProperty("task_type");
		return t.isEmpty() ? getType() : t;
	}
}
