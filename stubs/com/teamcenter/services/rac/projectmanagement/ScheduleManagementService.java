// Stand-in for the host's schedule service: launches the workflows of schedule tasks on the store.
package com.teamcenter.services.rac.projectmanagement;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import hoststub.Store;

public class ScheduleManagementService {

	private ScheduleManagementService() {
	}

	/**
	 * The session is ignored here; in Teamcenter the service works through that session's
	 * connection.
	 */
	public static ScheduleManagementService getService(TCSession session) {
		return new ScheduleManagementService();
	}

	/**
	 * Starts each task's workflow (template named by the task's "workflow_template", as a name or a
	 * reference to the template) with the task as target; the task becomes 进行中 (in progress)
	 * with today as actual start. A task without a template is a partial error.
	 */
	public ScheduleManagement.LaunchedWorkflowContainer launchScheduledWorkflow(TCComponentScheduleTask[] tasks) {
		ScheduleManagement.LaunchedWorkflowContainer result = new ScheduleManagement.LaunchedWorkflowContainer();
		result.serviceData = new ServiceData();
		for (TCComponentScheduleTask task : tasks) {
			try {
				TCComponent ref = task.getReferenceProperty("workflow_template");
				String template = ref != null ? ref.getProperty("object_name") : task.getProperty("workflow_template");
				if (template.isEmpty()) {
					result.serviceData.addPartialError(task.getUid(), "时间表任务没有工作流模板: " + task);
					continue;
				}
				List<TCComponent> targets = new ArrayList<TCComponent>();
				targets.add(task);
				TCComponentProcess process = TCComponentProcessType.start(task.getProperty("object_name"), "", template,
						targets, new ArrayList<TCComponent>());
				task.props().put("fnd0state", "进行中");
				task.props().put("actual_start_date", Store.now());
				task.add("workflow_process", process);
				result.serviceData.addCreatedObject(process);
				result.serviceData.addUpdatedObject(task);
			} catch (TCException e) {
				result.serviceData.addPartialError(task.getUid(), e.getMessage());
			}
		}
		return result;
	}
}
