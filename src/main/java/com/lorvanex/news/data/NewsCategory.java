package com.lorvanex.news.data;

import net.minecraft.ChatFormatting;

/**
 * Category buckets for the daily report. Each event is filed under one category.
 */
public enum NewsCategory {
    /**
     * Constant names are what NewsEvent saves, so renaming one makes existing saved events load as
     * MISC; labels and colors can change freely.
     */
    COMBAT("Combat", ChatFormatting.RED),
    TEAMS("Teams", ChatFormatting.AQUA),
    CLASH("Clash", ChatFormatting.GOLD),
    POSITIONS("Leadership", ChatFormatting.LIGHT_PURPLE),
    RANKS("Ranks", ChatFormatting.GREEN),
    BLACKMARKET("Black Market", ChatFormatting.DARK_RED),
    DEVILFRUIT("Devil Fruit", ChatFormatting.DARK_PURPLE),
    SHIPS("Ships", ChatFormatting.DARK_AQUA),
    WEALTH("Wealth", ChatFormatting.YELLOW),
    MISC("Server", ChatFormatting.GRAY);

    /** Display label of the category. */
    public final String label;
    /** Chat color of the category. */
    public final ChatFormatting color;

    /**
     * Label and color are fixed per constant and shared by every event in that category.
     */
    NewsCategory(String label, ChatFormatting color) {
        this.label = label;
        this.color = color;
    }
}
