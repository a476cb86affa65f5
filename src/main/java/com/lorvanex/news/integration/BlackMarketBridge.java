/*
 * Connects the bounty mod's events to the news feed, and only while that mod is loaded.
 * registerIfPresent sets available and registers Listener on the Forge event bus. Listener turns
 * placer, target, killer and victim UUIDs into names and passes them to NewsManager.
 * topActiveBounties reads the mod's bounty totals through Listener only after available is set,
 * and returns an empty list until then.
 */
package com.lorvanex.news.integration;

import com.lorvanex.ctbmbounty.LorvanexBlackMarketBounties;
import com.lorvanex.ctbmbounty.event.BountyCollectedEvent;
import com.lorvanex.ctbmbounty.event.BountyPlacedEvent;
import com.lorvanex.news.CtNews;
import com.lorvanex.news.manager.NewsManager;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Mirrors {@link LorvaNexEloBridge}: only touches the bounty mod if it's
 * loaded. Subscribes to CtBMB bounty events for the event ticker and
 * surfaces the top active bounties for the live snapshot.
 */
public final class BlackMarketBridge {

    private BlackMarketBridge() {}

    /**
     * Set once by registerIfPresent; volatile so that threads reading it later see that write.
     */
    private static volatile boolean available = false;

    public static void registerIfPresent() {
        if (ModList.get().isLoaded("ctbmbounty")) {
            available = true;
            MinecraftForge.EVENT_BUS.register(Listener.class);
            CtNews.LOGGER.info("[CtNews] Lorvanex Black Market Bounties detected -- black market news enabled.");
        } else {
            CtNews.LOGGER.info("[CtNews] Lorvanex Black Market Bounties not found -- black market news will stay empty.");
        }
    }

    /**
     * Returns the top {@code limit} active bounties as (target name -> total
     * amount). Returns an empty list when CtBMB isn't loaded or no one has
     * any active bounty.
     */
    public static List<Map.Entry<String, Integer>> topActiveBounties(MinecraftServer server, int limit) {
        return available ? Listener.topActive(server, limit) : List.of();
    }

    public static final class Listener {
        private Listener() {}

        @SubscribeEvent
        public static void onBountyPlaced(BountyPlacedEvent event) {
            // Both UUIDs become names before recording, so the news entry stores names rather than
            // UUIDs; the amount and the new total pass through unchanged.
            String placerName = resolveName(event.getServer(), event.getPlacer());
            String targetName = resolveName(event.getServer(), event.getTarget());
            NewsManager.get().recordBountyPlaced(event.getServer(), placerName, targetName,
                    event.getAmount(), event.getNewTotal());
        }

        @SubscribeEvent
        public static void onBountyCollected(BountyCollectedEvent event) {
            String killerName = resolveName(event.getServer(), event.getKiller());
            String victimName = resolveName(event.getServer(), event.getVictim());
            NewsManager.get().recordBountyCollected(event.getServer(), killerName, victimName,
                    event.getAmount());
        }

        static List<Map.Entry<String, Integer>> topActive(MinecraftServer server, int limit) {
            Map<UUID, Integer> all = LorvanexBlackMarketBounties.getBountyManager().getAllBounties(server);
            // Sorted by amount descending and cut to limit, e.g. amounts 500, 1200 and 300 with
            // limit 2 give the 1200 and 500 targets; the result is a list, so two UUIDs that
            // resolve to the same name both appear.
            return all.entrySet().stream()
                    .sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
                    .limit(limit)
                    .map(e -> Map.entry(resolveName(server, e.getKey()), e.getValue()))
                    .toList();
        }

        /**
         * Name lookup order: the online player, then the server's profile cache, then the first 8
         * characters of the UUID string (the group before the first hyphen); a null uuid gives
         * Unknown.
         */
        private static String resolveName(MinecraftServer server, UUID uuid) {
            if (uuid == null) return "Unknown";
            ServerPlayer online = server.m_6846_().m_11259_(uuid);
            if (online != null) return online.m_36316_().getName();
            GameProfileCache cache = server.m_129927_();
            if (cache != null) {
                return cache.m_11002_(uuid).map(GameProfile::getName).orElse(uuid.toString().substring(0, 8));
            }
            return uuid.toString().substring(0, 8);
        }
    }
}
