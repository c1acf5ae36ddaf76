// Stand-in for the host's error type: written from this project's callers.
package com.teamcenter.rac.kernel;

public class TCException extends Exception {
	private static final long serialVersionUID = 1L;

	public TCException() {
	}

	public TCException(String message) {
		super(message);
	}

	public TCException(Throwable cause) {
		super(cause);
	}

	public String getDetailsMessage() {
		return getMessage();
	}

	public String getError() {
		return getMessage();
	}
}
