package com.belretec.java1jdb;

/**
 * Class for QUIT exception handling.
 *
 */
 
class QuitException extends Exception {
	/**
	 * Has no message; only the exception type tells it apart.
	 */
	QuitException() {
		super();
	}
}
