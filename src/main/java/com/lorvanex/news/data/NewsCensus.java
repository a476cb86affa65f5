package com.lorvanex.news.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Server census for a report: races, fighting styles and factions by count.
 *
 * @param races    race label → count
 * @param styles   fighting-style label → count
 * @param factions faction label → count
 */
public record NewsCensus(List<Map.Entry<String, Integer>> races,
                         List<Map.Entry<String, Integer>> styles,
                         List<Map.Entry<String, Integer>> factions) {

    /** Loads a census; a missing sub-list reads as empty. */
    public static NewsCensus load(CompoundTag tag) {
        return new NewsCensus(
                loadList(tag, "races"),
                loadList(tag, "styles"),
                loadList(tag, "factions"));
    }

    /**
     * Only compound entries are read; a missing key yields an empty list, and list order is kept
     * as stored.
     */
    private static List<Map.Entry<String, Integer>> loadList(CompoundTag tag, String key) {
        List<Map.Entry<String, Integer>> out = new ArrayList<>();
        for (Tag t : tag.m_128437_(key, 10)) {
            CompoundTag e = (CompoundTag) t;
            // Map.entry rejects null keys and values, so each entry needs a label string.
            out.add(Map.entry(e.m_128461_("label"), e.m_128451_("count")));
        }
        return out;
    }

    /** An all-empty census (no census data available). */
    public static NewsCensus empty() {
        // Immutable lists, so callers of the empty census cannot add to them.
        return new NewsCensus(List.of(), List.of(), List.of());
    }
}
