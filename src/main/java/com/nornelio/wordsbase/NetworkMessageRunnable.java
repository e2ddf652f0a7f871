/*
 * When run, passes the activity's current lastMessage to its game fragment's network message
 * handler.
 */
package com.nornelio.wordsbase;

class NetworkMessageRunnable implements Runnable {

    final ActivityMain activity;

    NetworkMessageRunnable(ActivityMain activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.gameFragment.onNetworkMessage(activity.lastMessage);
    }

}
