/*
 * Posts the host's update task through its handler in a loop, pausing between posts, until the
 * host stops running.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.app.GameSettings;

class PostingLoop implements Runnable {

  final WordGameFragment host;

  PostingLoop(WordGameFragment host) {
    this.host = host;
  }

  @Override
  public void run() {
    try {
      while (host.running && host.handler != null) {
        host.handler.post(host.updateRunnable);
        // Fast refresh: 29 ms; otherwise 99 ms.
        Thread.sleep(GameSettings.getInstance().isFastRefresh() ? 29 : 99);
      }
    } catch (Exception e) {
    }
  }

}
