/*
 * Orders GameViewFlow tiles by comparing their fixedLetter values with compareTo, so sorting a
 * tile list puts them in that letter order.
 */
package com.nornelio.wordsbase;

import java.util.Comparator;

class FlowComparator implements Comparator<GameViewFlow.Tile> {
    final GameViewFlow flow;

    FlowComparator(GameViewFlow gameViewFlow) {
        flow = gameViewFlow;
    }

    @Override
    public int compare(GameViewFlow.Tile o1, GameViewFlow.Tile o2) {
        return o1.fixedLetter().compareTo(o2.fixedLetter());
    }
}
