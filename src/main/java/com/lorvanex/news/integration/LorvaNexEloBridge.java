/*
 * Feeds position and rank changes from the Elo mod into the news feed, and supplies rows for the
 * live snapshot. registerIfPresent checks for the mod, sets available and registers EloListener on
 * the Forge event bus. The event handlers turn UUIDs and ids into display names before calling
 * NewsManager. topElo and positionsHeld reach the Elo mod's data through EloListener only while
 * available is true, and otherwise return empty lists.
 */
package com.lorvanex.news.integration;

import com.lorvanex.elo.data.EloWorldData;
import com.lorvanex.elo.data.PlayerEloRecord;
import com.lorvanex.elo.event.PositionHolderChangedEvent;
import com.lorvanex.elo.event.RankChangedEvent;
import com.lorvanex.elo.leadership.PositionConfig;
import com.lorvanex.elo.leadership.PositionHoldersData;
import com.lorvanex.elo.leadership.PositionManager;
import com.lorvanex.elo.ranks.RankNames;
import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.news.manager.NewsManager;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Optional integration with LorvaNexElo.
 *
 * <p>The listener is only registered by {@link #registerIfPresent()} after a
 * {@code ModList.isLoaded("crafttaleelo")} check passes, and the queries only
 * run while that mod is available.</p>
 */
public final class LorvaNexEloBridge {

    private LorvaNexEloBridge() {}

    /**
     * Written only by registerIfPresent; volatile makes that write visible to threads that call
     * topElo or positionsHeld later.
     */
    private static volatile boolean available = false;

    public static void registerIfPresent() {
        if (ModList.get().isLoaded("crafttaleelo")) {
            available = true;
            MinecraftForge.EVENT_BUS.register(EloListener.class);
            CtNews.LOGGER.info("[CtNews] LorvaNex Elo detected -- position/rank news enabled.");
        } else {
            CtNews.LOGGER.info("[CtNews] LorvaNex Elo not found -- position/rank news topics will stay empty.");
        }
    }

    /** Top {@code limit} players by Elo as live snapshot rows. Empty when CtElo is absent. */
    public static List<NewsLiveData.EloEntry> topElo(MinecraftServer server, int limit) {
        return available ? EloListener.topElo(server, limit) : List.of();
    }

    /** Current position holders. Empty when CtElo is absent. */
    public static List<NewsLiveData.PositionEntry> positionsHeld(MinecraftServer server) {
        return available ? EloListener.positionsHeld(server) : List.of();
    }

    /** Inner class only used when the mod is present. */
    public static final class EloListener {
        private EloListener() {}

        @SubscribeEvent
        public static void onPositionChanged(PositionHolderChangedEvent event) {
            MinecraftServer server = event.getServer();
            // Events without a server are dropped, because both the name lookup and the news
            // record need one.
            if (server == null) return;

            // Prefers the configured display name for the position; an id with no config falls
            // back to prettify.
            String displayName = PositionManager.get().get(event.getPositionId())
                    .map(cfg -> cfg.displayName)
                    .orElse(prettify(event.getPositionId()));

            String playerName = resolveName(server, event.getPlayer());
            NewsManager.get().recordPositionChanged(server, displayName, playerName, event.isGained());
        }

        @SubscribeEvent
        public static void onRankChanged(RankChangedEvent event) {
            MinecraftServer server = event.getServer();
            // A null new rank id records nothing, so only events that name a new rank become news.
            if (server == null || event.getNewRankId() == null) return;

            String playerName = resolveName(server, event.getPlayer());
            String rankName = RankNames.displayNameOf(event.getNewRankId());
            NewsManager.get().recordRankPromotion(server, playerName, rankName);
        }

        /** Top {@code limit} players by Elo. Empty when EloWorldData is empty. */
        static List<NewsLiveData.EloEntry> topElo(MinecraftServer server, int limit) {
            EloWorldData data = EloWorldData.get(server);
            List<NewsLiveData.EloEntry> out = new ArrayList<>();
            // Rows keep the order that top(limit) returns; a null current rank id is shown as
            // Unranked.
            for (Map.Entry<UUID, PlayerEloRecord> entry : data.top(limit)) {
                String name = resolveName(server, entry.getKey());
                int elo = entry.getValue().elo;
                String rankId = entry.getValue().currentRankId;
                String rankName = rankId != null ? RankNames.displayNameOf(rankId) : "Unranked";
                out.add(new NewsLiveData.EloEntry(name, elo, rankName));
            }
            return out;
        }

        /** Current holders for every registered position. */
        static List<NewsLiveData.PositionEntry> positionsHeld(MinecraftServer server) {
            PositionHoldersData holdersData = PositionHoldersData.get(server);
            List<NewsLiveData.PositionEntry> out = new ArrayList<>();
            // One row per configured position, including those nobody holds, which show Vacant;
            // several holders are joined with a comma and a space, in holdersOf order.
            for (PositionConfig cfg : PositionManager.get().all()) {
                List<UUID> holderUuids = holdersData.holdersOf(cfg.id);
                String holders = holderUuids.isEmpty()
                        ? "Vacant"
                        : holderUuids.stream()
                                .map(u -> resolveName(server, u))
                                .collect(Collectors.joining(", "));
                out.add(new NewsLiveData.PositionEntry(cfg.displayName, holders));
            }
            return out;
        }

        /**
         * Same lookup order as the bounty bridge's copy, but with no null check: uuid must be
         * non-null, because the last fallback calls uuid.toString().
         */
        private static String resolveName(MinecraftServer server, UUID uuid) {
            ServerPlayer online = server.m_6846_().m_11259_(uuid);
            if (online != null) return online.m_36316_().getName();
            GameProfileCache cache = server.m_129927_();
            if (cache != null) {
                return cache.m_11002_(uuid).map(GameProfile::getName).orElse(uuid.toString().substring(0, 8));
            }
            return uuid.toString().substring(0, 8);
        }

        private static String prettify(String id) {
            if (id == null || id.isBlank()) return "Unknown";
            // Underscores and hyphens become spaces before splitting on single spaces, so repeated
            // separators leave empty pieces that the loop skips; e.g. grand_ADMIRAL--fleet splits
            // into grand, ADMIRAL, an empty piece and fleet, and becomes Grand Admiral Fleet.
            String[] parts = id.replace('_', ' ').replace('-', ' ').split(" ");
            StringBuilder sb = new StringBuilder();
            for (String p : parts) {
                if (p.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                // Only the first character of each word is uppercased; Locale.ROOT keeps the
                // lowercasing of the rest independent of the server's default locale.
                sb.append(Character.toUpperCase(p.charAt(0)))
                        .append(p.substring(1).toLowerCase(Locale.ROOT));
            }
            return sb.toString();
        }
    }
}
