package com.game.sdk.view.indexbar;

import java.util.Collection;
import java.util.List;

import org.ahocorasick.trie.Emit;

interface SegmentationSelector {
    List<Emit> select(Collection<Emit> emits);
}
