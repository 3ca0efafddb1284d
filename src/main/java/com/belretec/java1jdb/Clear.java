/*
 * Builds the shared break/clear command with stop false, so it accepts clear syntax and removes
 * breakpoints.
 */
package com.belretec.java1jdb;

class Clear extends BreakOrClear{

  Clear() throws SyntaxException,Exception {
    super(false);
  }
	
  Clear(String className,String methodName)
    throws SyntaxException, Exception {
    super(false,className,methodName);
  }

  Clear(String className,int lineNumber) 
    throws SyntaxException, Exception {
    super(false,className,lineNumber);
  }
	
}
