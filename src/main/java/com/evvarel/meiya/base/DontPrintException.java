/*
 * Checked exception whose four constructors only forward message and cause to Exception, adding no
 * fields or behaviour.
 */
package com.evvarel.meiya.base;

public class DontPrintException extends Exception {

	public DontPrintException() {
		super();
	}

	public DontPrintException(String message) {
		super(message);
	}

	public DontPrintException(String message, Throwable cause) {
		super(message, cause);
	}

	public DontPrintException(Throwable cause) {
		super(cause);
	}

}
