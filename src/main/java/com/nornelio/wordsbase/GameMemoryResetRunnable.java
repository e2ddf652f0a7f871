/*
 * Waits one second on the running thread, then calls the memory game view's card handler with four
 * zeros and true.
 */
package com.nornelio.wordsbase;

class GameMemoryResetRunnable implements Runnable {

    final GameViewMemory gameView;

    GameMemoryResetRunnable(GameViewMemory gameView) { this.gameView = gameView; }

        @Override
        public void run() {
            // An interrupt during the wait is swallowed and the call below still runs.
            try { Thread.sleep(1000); } catch (InterruptedException ex) {}
            gameView.handleCardSelect(0, 0, 0, 0, true);
        }

    }
