/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): the error a sign-in reports.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
