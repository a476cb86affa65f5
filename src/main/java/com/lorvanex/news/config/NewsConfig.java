/*
 * Defines the common config on one shared builder. It holds twelve on/off switches, three timing
 * values and six list sizes, each with a default, and each number with an allowed range. SPEC is
 * built from the builder last, and CtNews registers it as the COMMON config.
 */
package com.lorvanex.news.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config: what the paper tracks, how often it refreshes and how long its lists are.
 */
public final class NewsConfig {

    /**
     * Holds only static values; no instances are made.
     */
    private NewsConfig() {}

    /**
     * Declared before every value because static fields initialize in textual order; a value
     * defined after SPEC is built would not be part of it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ---- tracking switches ----
    public static final ForgeConfigSpec.BooleanValue EXCLUDE_BOTS = BUILDER
            .comment("Leave bot accounts out of play time, wealth and demographics.")
            .define("excludeBots", true);
    /**
     * All twelve switches default to true, so every tracked section is on unless turned off.
     */
    public static final ForgeConfigSpec.BooleanValue TRACK_ECONOMY = BUILDER
            .comment("Report GDP growth from Craft Tale Economy.")
            .define("trackEconomy", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_MOB_KILLS = BUILDER
            .comment("Count mobs killed by players.")
            .define("trackMobKills", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_DEVIL_FRUIT_EATING = BUILDER
            .comment("Report devil fruits eaten (Mine Mine no Mi).")
            .define("trackDevilFruitEating", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_BLACK_MARKET = BUILDER
            .comment("Report black market bounties and show the Most Wanted board.")
            .define("trackBlackMarket", true);
    public static final ForgeConfigSpec.BooleanValue ANNOUNCE_MAJOR_EVENTS = BUILDER
            .comment("Announce each headline in chat to every online player.")
            .define("announceMajorEvents", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_ELO_TOP = BUILDER
            .comment("Show the Elo leaderboard.")
            .define("trackEloTop", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_POSITIONS_HELD = BUILDER
            .comment("Show who holds each position.")
            .define("trackPositionsHeld", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_SHIPS = BUILDER
            .comment("Show fleets and ships.")
            .define("trackShips", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_TURF = BUILDER
            .comment("Show territory control.")
            .define("trackTurf", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_WEALTH = BUILDER
            .comment("Show the richest players.")
            .define("trackWealth", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_TEAMS_POWER = BUILDER
            .comment("Show the top teams by power.")
            .define("trackTeamsPower", true);

    // ---- timing and windows ----
    public static final ForgeConfigSpec.IntValue REFRESH_INTERVAL_MINUTES = BUILDER
            .comment("Minutes between play-time checkpoints, GDP baselines and census snapshots.")
            .defineInRange("refreshIntervalMinutes", 5, 1, 1440);
    /**
     * Capped at 40 because the history keeps only 40 past days, as historyKeepsTheNewest40Days
     * checks. With the default of 7, the weekly edition covers today plus 7 past days.
     */
    public static final ForgeConfigSpec.IntValue WEEKLY_WINDOW_DAYS = BUILDER
            .comment("Past days the weekly edition sums on top of today (history keeps 40).")
            .defineInRange("weeklyWindowDays", 7, 1, 40);
    /**
     * Defaults to 30 past days. The same cap of 40 applies, since no older day is kept.
     */
    public static final ForgeConfigSpec.IntValue MONTHLY_WINDOW_DAYS = BUILDER
            .comment("Past days the monthly edition sums on top of today (history keeps 40).")
            .defineInRange("monthlyWindowDays", 30, 1, 40);

    // ---- list sizes ----
    public static final ForgeConfigSpec.IntValue ELO_TOP_SIZE = BUILDER
            .comment("Players on the Elo leaderboard.")
            .defineInRange("eloTopSize", 10, 1, 100);
    /**
     * Every list size runs from 1 to 100. The defaults are 5 ships, 10 territories, 5 richest
     * players and 10 teams, and the Elo list also defaults to 10.
     */
    public static final ForgeConfigSpec.IntValue SHIPS_TOP_SIZE = BUILDER
            .comment("Fleets and ships listed.")
            .defineInRange("shipsTopSize", 5, 1, 100);
    public static final ForgeConfigSpec.IntValue TURF_LIST_SIZE = BUILDER
            .comment("Territories listed.")
            .defineInRange("turfListSize", 10, 1, 100);
    public static final ForgeConfigSpec.IntValue WEALTH_TOP_SIZE = BUILDER
            .comment("Richest players listed.")
            .defineInRange("wealthTopSize", 5, 1, 100);
    public static final ForgeConfigSpec.IntValue TEAMS_TOP_SIZE = BUILDER
            .comment("Teams listed by power.")
            .defineInRange("teamsTopSize", 10, 1, 100);
    /**
     * The 300 ceiling matches the most headlines a day bucket keeps, the limit DataRulesTest
     * checks on add and on load.
     */
    public static final ForgeConfigSpec.IntValue MAX_EVENTS_SHOWN = BUILDER
            .comment("Headlines shown per feed (a day keeps at most 300).")
            .defineInRange("maxEventsShown", 100, 1, 300);

    /**
     * Built after every define so that the spec holds all of them.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
