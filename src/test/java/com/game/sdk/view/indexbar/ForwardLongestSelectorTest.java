/*
 * Checks that ForwardLongestSelector turns the overlapping Aho-Corasick matches of one sentence
 * into a run of longest, non-overlapping keywords.
 */
package com.game.sdk.view.indexbar;

import static org.junit.Assert.assertEquals;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForwardLongestSelectorTest {

    @Test
    public void keepsTheLongestNonOverlappingMatches() {
        Trie trie = Trie.builder().addKeywords(Arrays.asList("中国", "中国人", "人民", "民来")).build();

        List<String> words = new ArrayList<>();
        for (Emit emit : new ForwardLongestSelector().select(trie.parseText("中国人民来了"))) {
            words.add(emit.getKeyword());
        }

        // 中国人 (characters 0–2) beats 中国 at the same start, 人民 (2–3) overlaps it and is dropped,
        // and 民来 (3–4) is kept.
        assertEquals(Arrays.asList("中国人", "民来"), words);
    }
}
