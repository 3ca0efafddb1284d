/*
 * Calls down on the current thread with a level count, which is 1 by default or the integer
 * argument, and prints the new position. A non-integer argument is a syntax error.
 */
package com.belretec.java1jdb;

class Down extends Command{
  private int levels=1;

  Down() throws SyntaxException{
    if (Global.lexer.getNextToken()!=null){
      if (Global.lexer.tokenIsInt()) 
	levels=Global.lexer.getCurInt();
      else
	throw new SyntaxException("down [n frames] "+
				  "(no level defined)");
    }
  }

  Down(int levels){
    this.levels=levels;
  }

  void doIt() throws Exception{
    if (Global.actThread==null) {
      Utils.println("No current thread");
      return;
    }
    // A thread that is not suspended, or a move past the end of the stack, is reported as a
    // message instead of being thrown.
    try{
      Global.actThread.down(levels);
      Utils.printPosition();
    }
    catch (IllegalAccessError e)
      { Utils.println("current thread not suspended"); } 
    catch(ArrayIndexOutOfBoundsException ie){
      Utils.println("end of stack");
    }
  }

  /**
   * Undone by moving up the same number of levels.
   */
  void undoIt() throws Exception{
    (new Up(levels)).doIt();
  }

}
