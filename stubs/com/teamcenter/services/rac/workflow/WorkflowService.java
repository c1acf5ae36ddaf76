// Stand-in for the host's workflow service: starts processes on the store.
package com.teamcenter.services.rac.workflow;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import hoststub.Store;

/**
 * Finds the template by name and looks each attachment uid up in hoststub.Store, then starts the
 * process through TCComponentProcessType.start. The observerKey and subject arguments are not
 * read.
 */
public class WorkflowService {
	private final TCSession session;

	private WorkflowService(TCSession session) {
		this.session = session;
	}

	public static WorkflowService getService(TCSession session) {
		return new WorkflowService(session);
	}

	/**
	 * Starts a process named name on the context's attachments with the context's template.
	 * A missing template or attachment is reported as a partial error; the stand-in has no
	 * event subscriptions and always starts the process at once.
	 */
	public Workflow.InstanceInfo createInstance(boolean startImmediately, String observerKey, String name, String subject,
			String description, Workflow.ContextData context) {
		Workflow.InstanceInfo info = new Workflow.InstanceInfo();
		info.serviceData = new ServiceData();
		try {
			TCComponentTaskTemplateType type = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
			TCComponentTaskTemplate template = type.find(context.processTemplate, 0);
			if (template == null) {
				info.serviceData.addPartialError(name, "流程模板不存在: " + context.processTemplate);
				return info;
			}
			List<TCComponent> targets = new ArrayList<TCComponent>();
			List<TCComponent> references = new ArrayList<TCComponent>();
			int n = context.attachments == null ? 0 : Math.min(context.attachmentCount, context.attachments.length);
			for (int i = 0; i < n; i++) {
				TCComponent c = Store.get().find(context.attachments[i]);
				if (c == null) {
					info.serviceData.addPartialError(context.attachments[i], "对象不存在: " + context.attachments[i]);
					return info;
				}
				boolean target = context.attachmentTypes == null || i >= context.attachmentTypes.length
						|| context.attachmentTypes[i] == TCComponentProcessType.TARGET;
				(target ? targets : references).add(c);
			}
			TCComponentProcess process = TCComponentProcessType.start(name, description, template.getName(), targets, references);
			info.serviceData.addCreatedObject(process);
		} catch (TCException e) {
			info.serviceData.addPartialError(name, e.getMessage());
		}
		return info;
	}
}
