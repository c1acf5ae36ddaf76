// Stand-in for the host's command base: runs the runnable that the command set.
package com.teamcenter.rac.aif;

public class AbstractAIFCommand {
	private Runnable runnable;

	public AbstractAIFCommand() {
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public void executeModal() throws Exception {
		if (runnable != null) {
			runnable.run();
		}
	}

	public void executeModeless() throws Exception {
		executeModal();
	}
}
