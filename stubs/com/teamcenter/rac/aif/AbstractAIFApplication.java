// Stand-in for the host's application: the session and the objects selected when a command starts.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class AbstractAIFApplication {
	private final AbstractAIFSession session;
	private InterfaceAIFComponent[] targets = new InterfaceAIFComponent[0];

	public AbstractAIFApplication(AbstractAIFSession session) {
		this.session = session;
	}

	public AbstractAIFSession getSession() {
		return session;
	}

	public void setTargetComponents(InterfaceAIFComponent[] targets) {
		this.targets = targets == null ? new InterfaceAIFComponent[0] : targets;
	}

	public InterfaceAIFComponent getTargetComponent() {
		return targets.length == 0 ? null : targets[0];
	}

	public InterfaceAIFComponent[] getTargetComponents() {
		return targets;
	}
}
