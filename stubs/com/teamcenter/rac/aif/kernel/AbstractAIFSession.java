// Stand-in for the host's session base: written from this project's callers.
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class AbstractAIFSession {
	/** Runs a queued operation at once on the calling thread. */
	public void queueOperation(AbstractAIFOperation operation) {
		operation.run();
	}

	public void setStatus(String text) {
		System.out.println("[status] " + text);
	}
}
