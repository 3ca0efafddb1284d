/*
 * Resumes the debuggee after clearing the current thread; with no current thread it only prints a
 * message.
 */
package com.belretec.java1jdb;

class Cont extends Command{

  void doIt() throws Exception{
    if (Global.actThread==null) {
      Utils.println("Nothing to continue.");
      return;
    }
    Global.actThread=null;
    Global.debugged.cont();
  }
}
