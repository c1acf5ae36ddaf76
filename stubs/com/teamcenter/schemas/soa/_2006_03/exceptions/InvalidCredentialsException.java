// Stand-in for the host's error for a login refused for its user name or password: written from this project's callers.
package com.teamcenter.schemas.soa._2006_03.exceptions;

public class InvalidCredentialsException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidCredentialsException(String message) {
		super(message);
	}
}
