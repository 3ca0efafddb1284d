package com.belretec.java1jdb;

class RepeatLast extends Command {

/**
 * The doIt method for command repeat last.
 *
 */
void doIt() throws Exception {
  // All work is done by the commander, which is handed this command itself.
  Global.commander.redoLastCommand(this);
}

}
