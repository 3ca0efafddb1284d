/*
 * Base for all commands: doIt and undoIt do nothing, and redoIt reruns doIt.
 */
package com.belretec.java1jdb;

abstract class Command implements Cloneable{
  void doIt() throws Exception{

  }
  void undoIt() throws Exception{

  }
  void redoIt() throws Exception{
    doIt();
  }
}
