// Stand-in for the host's schedule service data classes: written from this project's callers.
package com.teamcenter.services.rac.projectmanagement._2012_02;

import com.teamcenter.rac.kernel.ServiceData;

public class ScheduleManagement {

	/** The result of launching scheduled workflows. */
	public static class LaunchedWorkflowContainer {
		public ServiceData serviceData;
	}
}
