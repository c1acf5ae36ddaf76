package com.fentalin.plm.common.exception;

/**
 * A rule of the business was not met; the message is shown to the user.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * This exception is unchecked, so callers need not declare it. It carries a message only, with
	 * no cause.
	 */
	public BusinessException(String message) {
		super(message);
	}
}
