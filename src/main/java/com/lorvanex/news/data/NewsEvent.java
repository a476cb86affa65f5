/*
 * Holds one categorized, timestamped headline and converts it to and from an NBT compound, storing
 * the category by its enum constant name.
 */
package com.lorvanex.news.data;

import net.minecraft.nbt.CompoundTag;

/**
 * A single headline with its category and timestamp.
 */
public record NewsEvent(NewsCategory category, String headline, long timestampMillis) {

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("category", category.name());
        tag.m_128359_("headline", headline);
        tag.m_128356_("time", timestampMillis);
        return tag;
    }

    public static NewsEvent load(CompoundTag tag) {
        NewsCategory cat;
        try {
            cat = NewsCategory.valueOf(tag.m_128461_("category"));
        } catch (IllegalArgumentException e) {
            // An unknown category name, such as one from a renamed constant, reads as MISC instead
            // of failing the load.
            cat = NewsCategory.MISC;
        }
        return new NewsEvent(cat, tag.m_128461_("headline"), tag.m_128454_("time"));
    }
}
