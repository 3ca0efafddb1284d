/*
 * Checked exception for malformed command arguments; its message holds the usage text.
 */
package com.belretec.java1jdb;

class SyntaxException extends Exception {
    SyntaxException() {
    }
    SyntaxException(String s) {
	super(s);
    }
}
