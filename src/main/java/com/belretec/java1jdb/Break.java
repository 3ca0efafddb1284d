/*
 * Builds the shared break/clear command with stop true, so it accepts stop syntax and sets
 * breakpoints.
 */
package com.belretec.java1jdb;

class Break extends BreakOrClear{

  Break() throws SyntaxException, Exception {
    super(true);
  }
	
  Break(String className,String methodName) 
    throws SyntaxException, Exception {
    super(true,className,methodName);
  }

  Break(String className,int lineNumber) 
    throws SyntaxException, Exception {
    super(true,className,lineNumber);
  }
	
}
