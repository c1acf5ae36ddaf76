// Stand-in for the host's background operation: run() calls executeOperation().
package com.teamcenter.rac.aif;

public abstract class AbstractAIFOperation implements Runnable {

	public AbstractAIFOperation() {
	}

	public AbstractAIFOperation(String name) {
	}

	public abstract void executeOperation() throws Exception;

	/** Runs the operation in the background, as the host does for a modeless operation. */
	public void executeModeless() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			executeOperation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
