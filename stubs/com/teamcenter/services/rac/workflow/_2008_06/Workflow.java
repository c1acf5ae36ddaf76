// Stand-in for the host's workflow service data classes: written from this project's callers.
package com.teamcenter.services.rac.workflow._2008_06;

import com.teamcenter.rac.kernel.ServiceData;

public class Workflow {

	/** What a new process is made of: its template and the attachments (uids; type 1 = target, else reference). */
	public static class ContextData {
		public String processTemplate;
		public boolean subscribeToEvents;
		public int subscriptionEventCount;
		public int attachmentCount;
		public String[] attachments;
		public int[] attachmentTypes;
	}

	/** The result of createInstance: the service data with the new process as created object. */
	public static class InstanceInfo {
		public ServiceData serviceData;
	}
}
