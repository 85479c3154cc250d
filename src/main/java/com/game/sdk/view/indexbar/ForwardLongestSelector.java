/*
 * Keeps a non-overlapping subset of matches. After sorting with Engine.EmitComparator, each match
 * is kept only if it starts and ends after the end of the last kept match. For sorted matches
 * [0,2], [1,3] and [3,5], it keeps [0,2] and [3,5]. A null collection returns null.
 */
package com.game.sdk.view.indexbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.ahocorasick.trie.Emit;

class ForwardLongestSelector implements SegmentationSelector {
    static final Engine.EmitComparator HIT_COMPARATOR = new Engine.EmitComparator();

    @Override
    public List<Emit> select(final Collection<Emit> collection) {
        if (null == collection) {
            return null;
        }
        List<Emit> list = new ArrayList<>(collection);
        Collections.sort(list, HIT_COMPARATOR);
        Set<Emit> removeEmits = new TreeSet<>();
        int lastEnd = -1;
        for (Emit hit : list) {
            if (hit.getStart() > lastEnd && hit.getEnd() > lastEnd) {
                lastEnd = hit.getEnd();
            } else {
                removeEmits.add(hit);
            }
        }
        list.removeAll(removeEmits);
        return list;
    }
}
