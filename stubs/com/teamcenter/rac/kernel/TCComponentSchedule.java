// Stand-in for the host's schedule: a stored "Schedule" object; its summary task (fnd0SummaryTask) holds the tasks.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentSchedule extends TCComponent {

	/** Every task of the schedule below its summary task, depth first. */
	public TCComponent[] getAllTasks() throws TCException {
		return getAllTasks(false, true);
	}

	/**
	 * The schedule's tasks: the summary task itself only when includeSummary, and the tasks
	 * below each task (child_task_taglist) too when recursive.
	 */
	public TCComponent[] getAllTasks(boolean includeSummary, boolean recursive) throws TCException {
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (TCComponent summary : components("fnd0SummaryTask")) {
			if (includeSummary) {
				list.add(summary);
			}
			collect(summary, recursive, list);
		}
		return list.toArray(new TCComponent[0]);
	}

	private static void collect(TCComponent task, boolean recursive, List<TCComponent> list) {
		for (TCComponent child : task.components("child_task_taglist")) {
			if (!list.contains(child)) {
				list.add(child);
				if (recursive) {
					collect(child, true, list);
				}
			}
		}
	}
}
