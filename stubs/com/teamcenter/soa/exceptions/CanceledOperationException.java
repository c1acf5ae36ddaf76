// Stand-in for the host's error for an operation the user canceled (e.g. a login prompt): written from this project's callers.
package com.teamcenter.soa.exceptions;

public class CanceledOperationException extends Exception {
	private static final long serialVersionUID = 1L;

	public CanceledOperationException(String message) {
		super(message);
	}
}
