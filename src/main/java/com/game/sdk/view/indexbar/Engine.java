package com.game.sdk.view.indexbar;

import java.util.Comparator;

import org.ahocorasick.trie.Emit;

final class Engine {

    /** 起点小的在前；起点相同时长的在前 */
    static final class EmitComparator implements Comparator<Emit> {
        @Override
        public int compare(Emit o1, Emit o2) {
            if (o1.getStart() == o2.getStart()) {
                return Integer.compare(o2.size(), o1.size());
            }
            return Integer.compare(o1.getStart(), o2.getStart());
        }
    }
}
