/*
 * Disable command: the enable/disable command constructed with false.
 */
package com.belretec.java1jdb;

class Disable extends EnableDisable{

  Disable() throws Exception{
    super(false);
  }

}
