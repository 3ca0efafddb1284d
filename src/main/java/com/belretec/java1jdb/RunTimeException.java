package com.belretec.java1jdb;

/**
 * Class for all error messages, which can happen at
 * runtime
 * 
 */
class RunTimeException extends Exception {
	/**
	 * Checked, unlike java.lang.RuntimeException, whose name differs only in case.
	 */
	RunTimeException() {
		super();
	}

	RunTimeException(String message) {
		super(message);
	}
}
