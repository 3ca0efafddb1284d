/*
 * print shows a message only when its class is below 5; class 4 prints, class 5 does not.
 */
package com.belretec.java1jdb;

class Dbg{

  public static void printArgList(){
  }

  // Print the debug info

  public static void print(int debugclass,String outputString){
    if (debugclass<5) Utils.println(outputString);
  }
}
