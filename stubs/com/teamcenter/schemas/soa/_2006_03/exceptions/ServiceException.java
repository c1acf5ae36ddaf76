// Stand-in for the host's error for a failed service call: written from this project's callers.
package com.teamcenter.schemas.soa._2006_03.exceptions;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
