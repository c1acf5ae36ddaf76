// Stand-in for the host's error for a service call made with no valid user logged in: written from this project's callers.
package com.teamcenter.schemas.soa._2006_03.exceptions;

public class InvalidUserException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidUserException(String message) {
		super(message);
	}
}
