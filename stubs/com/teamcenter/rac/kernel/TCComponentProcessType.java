// Stand-in for the host's process type: starts workflow processes on the store.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

import hoststub.Store;

public class TCComponentProcessType extends TCComponentType {
	/** Attachment type of a process target; other types are attached as references. */
	public static final int TARGET = 1;

	public TCComponentProcess create(String name, String desc, TCComponentTaskTemplate template, TCComponent[] attachments, int[] types) throws TCException {
		if (template == null) {
			throw new TCException("没有流程模板");
		}
		List<TCComponent> targets = new ArrayList<TCComponent>();
		List<TCComponent> references = new ArrayList<TCComponent>();
		for (int i = 0; attachments != null && i < attachments.length; i++) {
			(types == null || i >= types.length || types[i] == TARGET ? targets : references).add(attachments[i]);
		}
		return start(name, desc, template.getName(), targets, references);
	}

	/**
	 * Makes a "Job" with a started root "EPMTask" named after the template; the root task holds the
	 * targets and references, and each target gets the task in its fnd0MyWorkflowTasks and process_stage_list.
	 */
	public static TCComponentProcess start(String name, String desc, String templateName, List<TCComponent> targets, List<TCComponent> references) throws TCException {
		// Only objects are written here. Unlike the host, no workflow runs, so no handlers fire
		// and the root task just stays started.
		Store store = Store.get();
		TCComponent job = store.create("Job");
		if (!(job instanceof TCComponentProcess)) {
			store.delete(job);
			throw new TCException("类型 Job 不是流程类型");
		}
		job.props().put("object_name", name);
		job.props().put("object_desc", desc == null ? "" : desc);
		job.props().put("template_name", templateName);
		TCComponent root = store.create("EPMTask");
		root.props().put("object_name", templateName);
		root.props().put("task_type", "EPMTask");
		root.props().put("state", "started");
		root.props().put("fnd0StartDate", Store.now());
		root.setReferenceProperty("parent_process", job);
		job.setReferenceProperty("root_task", root);
		for (TCComponent t : targets) {
			root.add("root_target_attachments", t);
			t.add("fnd0MyWorkflowTasks", root);
			t.add("process_stage_list", root);
		}
		for (TCComponent r : references) {
			root.add("root_reference_attachments", r);
		}
		return (TCComponentProcess) job;
	}
}
