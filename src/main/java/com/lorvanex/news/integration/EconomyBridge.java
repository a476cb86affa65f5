package com.lorvanex.news.integration;

import com.lorvanex.news.CtNews;

import me.drqonic.crafttaleeconomy.data.world.EconomyWorldData;

import net.minecraftforge.fml.ModList;

/**
 * Optional, read-only integration with Craft Tale Economy. GDP figures are
 * only queried while that mod is loaded.
 */
public final class EconomyBridge {

    private EconomyBridge() {}

    private static volatile boolean available = false;

    /** Checks whether CtEconomy is installed. */
    public static void registerIfPresent() {
        // No listener is needed, so this only records the flag; GDP is read on demand.
        available = ModList.get().isLoaded("crafttaleeconomy");
        if (available) {
            CtNews.LOGGER.info("[CtNews] Craft Tale Economy detected -- GDP news enabled.");
        } else {
            CtNews.LOGGER.info("[CtNews] Craft Tale Economy not found -- GDP figures will stay blank.");
        }
    }

    /** Live GDP snapshot from the economy mod, or null when it is absent. */
    public static GdpSnapshot liveGdp() {
        // Null, not zeros, so callers can tell a missing mod apart from real zero GDP.
        if (!available) return null;
        return Query.fetch();
    }

    /** Shop, auction and combined GDP figures. */
    public record GdpSnapshot(long shop, long auction, long combined) {}

    /**
     * Kept in its own class so {@code EconomyWorldData} is only touched when
     * CtEconomy is present.
     */
    private static final class Query {
        /**
         * Reads current totals each call with no caching; the combined figure comes from the
         * economy mod rather than being summed here.
         */
        static GdpSnapshot fetch() {
            EconomyWorldData data = EconomyWorldData.get();
            return new GdpSnapshot(
                    data.getTotalShopGdp(),
                    data.getTotalAuctionGdp(),
                    data.getCombinedGdp());
        }
    }
}
