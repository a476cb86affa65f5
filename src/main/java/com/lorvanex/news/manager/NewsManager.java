package com.lorvanex.news.manager;

import com.lorvanex.news.CtNews;
import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.data.DailyBucket;
import com.lorvanex.news.data.NewsCategory;
import com.lorvanex.news.data.NewsEvent;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.news.data.NewsWorldData;
import com.lorvanex.news.integration.BlackMarketBridge;
import com.lorvanex.news.integration.BotFilter;
import com.lorvanex.news.integration.LorvaNexEloBridge;
import com.lorvanex.news.integration.EconomyBridge;
import com.lorvanex.news.integration.MineMineNoMiBridge;
import com.lorvanex.news.integration.ShipsBridge;
import com.lorvanex.news.integration.TeamsBridge;
import com.lorvanex.news.integration.TurfBridge;
import com.lorvanex.news.network.NewsNetworking;
import com.lorvanex.news.network.S2CNewsDataPacket;
import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.network.PacketDistributor;

/**
 * Central tracker: receives gameplay events, owns play-time accounting, rolls the
 * daily bucket over, sends major-event broadcasts, and assembles the
 * digest payload (own stats + weekly/monthly + live integration data) for the GUI.
 */
public final class NewsManager {

    private static final NewsManager INSTANCE = new NewsManager();
    public static NewsManager get() { return INSTANCE; }
    private NewsManager() { }

    /** uuid -> epoch-millis of the start of that player's current play session. */
    private final Map<UUID, Long> sessionCheckpoints = new HashMap<>();

    private int tickCounter = 0;
    private long lastRefreshMillis = 0L;

    /** Pending Forsaken flag for the next clash result. */
    private boolean pendingClashForsaken = false;

    public void setPendingClashForsaken(boolean forsaken) { this.pendingClashForsaken = forsaken; }

    /** Returns the flag and clears it. */
    public boolean consumePendingClashForsaken() {
        // This is a one-shot read. The flag is reset to false so it applies to at most one clash
        // result. A second call returns false until the flag is set again.
        boolean v = this.pendingClashForsaken;
        this.pendingClashForsaken = false;
        return v;
    }

    // ---- server tick ----------------------------------------------------

    public void tick(MinecraftServer server) {
        tickCounter++;
        // At the usual 20 ticks per second, 200 ticks is about 10 seconds. Day rollover and
        // refresh are checked only this often, so both can trail real time by up to one interval.
        if (tickCounter % 200 != 0) return; // every 10s

        long now = System.currentTimeMillis();
        NewsWorldData data = NewsWorldData.get(server);
        long currentDay = NewsWorldData.currentDayEpoch();

        // Day rolled over: deal with the previous day's leftovers, then start fresh.
        if (data.today.dayEpoch != currentDay) {
            // Close day's play sessions first so they land on the day they belong to.
            checkpointAllOnline(server, data, now);
            // After the rollover, every online player's checkpoint is "now". The new day therefore
            // only accrues time played after this point.
            data.rollDay(currentDay);
            CtNews.LOGGER.info("[CtNews] Rolled over to a new day (epoch {}).", currentDay);
        }

        // Converts the configured minutes to millis. For example, 5 minutes gives 300,000 ms.
        // Since lastRefreshMillis starts at 0, the first 10-second pass after startup always
        // refreshes.
        long intervalMillis = NewsConfig.REFRESH_INTERVAL_MINUTES.get() * 60_000L;
        if (now - lastRefreshMillis >= intervalMillis) {
            lastRefreshMillis = now;
            // Periodic checkpointing keeps long sessions from being credited only at logout or day
            // rollover. Each call moves the checkpoint forward, so time is never counted twice.
            checkpointAllOnline(server, data, now);
            captureGdpBaseline(server, data);
            MineMineNoMiBridge.snapshotDemographicsIfAvailable(server);
            data.m_77762_();
        }
    }

    /** Record today's GDP baseline if still needed and economy data is available. */
    private void captureGdpBaseline(MinecraftServer server, NewsWorldData data) {
        if (!NewsConfig.TRACK_ECONOMY.get()) return;
        EconomyBridge.GdpSnapshot snap = EconomyBridge.liveGdp();
        if (snap != null) {
            data.today.captureGdpBaselineIfNeeded(snap.shop(), snap.auction());
        }
    }

    // ---- play sessions --------------------------------------------------

    public void onPlayerLogin(ServerPlayer player) {
        sessionCheckpoints.put(player.m_20148_(), System.currentTimeMillis());
    }

    public void onPlayerLogout(MinecraftServer server, ServerPlayer player) {
        // The session is credited before the entry is removed. Swapping these two lines would drop
        // the final span of every session. Bots are never credited, as in checkpointAllOnline.
        if (!BotFilter.isBot(player)) {
            checkpointOne(server, NewsWorldData.get(server), player.m_20148_(), System.currentTimeMillis());
        }
        sessionCheckpoints.remove(player.m_20148_());
    }

    private void checkpointAllOnline(MinecraftServer server, NewsWorldData data, long now) {
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // Bots are skipped here, so periodic and rollover checkpoints never credit them. They
            // may still hold a checkpoint from login.
            if (BotFilter.isBot(sp)) continue; // bots don't accrue play-time
            checkpointOne(server, data, sp.m_20148_(), now);
        }
    }

    /** Credit the elapsed session time for one player and start a new span from now. */
    private void checkpointOne(MinecraftServer server, NewsWorldData data, UUID uuid, long now) {
        Long since = sessionCheckpoints.get(uuid);
        // A player with no checkpoint gets no time credited here. Their clock only starts now.
        // This happens, for example, when the server is first ticked with players online but no
        // login recorded.
        if (since == null) { // no checkpoint yet: start one now
            sessionCheckpoints.put(uuid, now);
            return;
        }
        long elapsed = now - since;
        // A zero or negative span, such as a second call in the same millisecond or a clock step
        // backwards, credits nothing. It also leaves the old checkpoint in place.
        if (elapsed <= 0) return;
        // Both the global total and the per-player total grow by the same elapsed millis. They
        // stay consistent only if every credit goes through this method.
        data.today.playTimeMillis += elapsed;      // elapsed millis
        data.today.addPlayMillis(uuid, elapsed);
        sessionCheckpoints.put(uuid, now);         // open the next span
    }

    // ---- gameplay hooks -------------------------------------------------

    /** PvP kill: killer + victim. */
    public void recordPlayerKill(MinecraftServer server, UUID killerUuid, String killerName, String victimName) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.playerKills++;
        // A PvP kill counts as both a player kill and a death. Non-PvP deaths are counted
        // separately in recordNonPvpDeath.
        data.today.deaths++;
        data.today.addKill(killerUuid);
        publish(server, data, NewsCategory.COMBAT, killerName + " slew " + victimName + "!");
    }

    /** Counts a mob kill. */
    public void recordMobKill(MinecraftServer server) {
        if (!NewsConfig.TRACK_MOB_KILLS.get()) return;
        NewsWorldData data = NewsWorldData.get(server);
        data.today.mobKills++;
        data.m_77762_();
    }

    /** Non-PvP death (mob/fall/drowning/etc). */
    public void recordNonPvpDeath(MinecraftServer server) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.deaths++;
        data.m_77762_();
    }

    public void recordTeamCreated(MinecraftServer server, String teamName, String ownerName) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.teamsCreated++;
        publish(server, data, NewsCategory.TEAMS, "\"" + teamName + "\" was founded by " + ownerName + "!");
    }

    public void recordTeamDisbanded(MinecraftServer server, String teamName) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.teamsDisbanded++;
        publish(server, data, NewsCategory.TEAMS, "\"" + teamName + "\" has disbanded.");
    }

    /** A clash ended in a win. {@code forsaken} flags a Forsaken Clash. */
    public void recordClashWin(MinecraftServer server, String winnerName, int participantCount, boolean forsaken) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.clashesResolved++;
        // The Forsaken label comes only from the parameter, not from the pending flag. The caller
        // decides which to pass.
        String kind = forsaken ? "Forsaken clash" : "clash";
        publish(server, data, NewsCategory.CLASH,
                winnerName + " won a " + kind + " (" + participantCount
                        + (participantCount == 1 ? " survivor" : " survivors") + ")!");
    }

    /** A clash ended in a no-winner round (0 survivors). */
    public void recordClashDraw(MinecraftServer server, boolean forsaken) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.clashesResolved++;
        String kind = forsaken ? "Forsaken clash" : "clash";
        publish(server, data, NewsCategory.CLASH, "A " + kind + " ended with no survivors -- no winner.");
    }

    public void recordPositionChanged(MinecraftServer server, String positionName, String playerName, boolean gained) {
        NewsWorldData data = NewsWorldData.get(server);
        if (gained) {
            data.today.positionsClaimed++;
            publish(server, data, NewsCategory.POSITIONS, playerName + " claimed the position of " + positionName + "!");
        } else {
            data.today.positionsLost++;
            publish(server, data, NewsCategory.POSITIONS, playerName + " is no longer " + positionName + ".");
        }
    }

    public void recordRankPromotion(MinecraftServer server, String playerName, String newRankName) {
        NewsWorldData data = NewsWorldData.get(server);
        data.today.rankPromotions++;
        publish(server, data, NewsCategory.RANKS, playerName + " was promoted to " + newRankName + "!");
    }

    /** Someone finished consuming a devil fruit. */
    public void recordDevilFruitEaten(MinecraftServer server, String playerName, String fruitKey, String fruitDisplayName) {
        if (!NewsConfig.TRACK_DEVIL_FRUIT_EATING.get()) return;
        NewsWorldData data = NewsWorldData.get(server);
        data.today.addFruitEaten(fruitKey, fruitDisplayName);
        publish(server, data, NewsCategory.DEVILFRUIT, playerName + " ate the " + fruitDisplayName + "!");
    }

    /** The black market bounty system reported a new/raised bounty. */
    public void recordBountyPlaced(MinecraftServer server, String placerName, String targetName, int amount, int newTotal) {
        if (!NewsConfig.TRACK_BLACK_MARKET.get()) return;
        NewsWorldData data = NewsWorldData.get(server);
        data.today.bountiesPlaced++;
        data.today.bountyBellyPlaced += amount;
        // %,d groups digits by the default locale. For example, 1500000 prints as "1,500,000" in
        // an English locale.
        publish(server, data, NewsCategory.BLACKMARKET, placerName + " placed a " + String.format("%,d", amount)
                + " Belly black market bounty on " + targetName + " (now " + String.format("%,d", newTotal) + " Belly)!");
    }

    /** A bounty was paid out -- the killer collected it. */
    public void recordBountyCollected(MinecraftServer server, String killerName, String victimName, int amount) {
        if (!NewsConfig.TRACK_BLACK_MARKET.get()) return;
        NewsWorldData data = NewsWorldData.get(server);
        data.today.bountiesCollected++;
        data.today.bountyBellyCollected += amount;
        publish(server, data, NewsCategory.BLACKMARKET, killerName + " collected a " + String.format("%,d", amount)
                + " Belly black market bounty by eliminating " + victimName + "!");
    }

    private void publish(MinecraftServer server, NewsWorldData data, NewsCategory category, String headline) {
        // Every published headline is stored in today's bucket, whether or not it is announced.
        // The announce switch below only controls chat.
        data.today.addEvent(new NewsEvent(category, headline, System.currentTimeMillis()));
        data.m_77762_();
        if (NewsConfig.ANNOUNCE_MAJOR_EVENTS.get()) {
            // Formatting codes are prepended as text. Gold applies to the "[News] " tag, and the
            // category colour then applies to the headline.
            Component msg = Component.m_237113_(ChatFormatting.GOLD + "[News] " + category.color + headline);
            // The announcement goes to every online player, including bots.
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                sp.m_213846_(msg);
            }
        }
    }

    // ---- reports / digest ----------------------------------------------

    public DailyBucket weeklySummary(MinecraftServer server) {
        return NewsWorldData.get(server).summarize(NewsConfig.WEEKLY_WINDOW_DAYS.get());
    }

    public DailyBucket monthlySummary(MinecraftServer server) {
        return NewsWorldData.get(server).summarize(NewsConfig.MONTHLY_WINDOW_DAYS.get());
    }

    /**
     * Build and send the full digest payload to one player. Flushes that player's open
     * play-session first so the "today" play-time is fresh, then captures a live GDP
     * snapshot so "what changed today" has a current number to diff against the baseline.
     */
    public void sendDigest(MinecraftServer server, ServerPlayer target, boolean openScreen) {
        NewsWorldData data = NewsWorldData.get(server);
        // Only the requesting player's session is flushed here. Other online players' today time
        // may lag by up to one refresh interval. A bot's session is never credited.
        if (!BotFilter.isBot(target)) checkpointOne(server, data, target.m_20148_(), System.currentTimeMillis());
        // This captures the baseline only if today still needs one. Otherwise it has no effect, so
        // repeated digest requests leave the baseline unchanged.
        captureGdpBaseline(server, data);
        MineMineNoMiBridge.snapshotDemographicsIfAvailable(server);

        S2CNewsDataPacket pkt = new S2CNewsDataPacket(
                openScreen,
                data.today.save(),
                weeklySummary(server).save(),
                monthlySummary(server).save(),
                buildCensusTag(data),
                buildLiveTag(server));
        NewsNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), pkt);
    }

    /** Population census (race/style/faction leaderboards), biggest first. */
    private CompoundTag buildCensusTag(NewsWorldData data) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("races", tallyToList(data.raceTally()));
        tag.m_128365_("styles", tallyToList(data.styleTally()));
        tag.m_128365_("factions", tallyToList(data.factionTally()));
        return tag;
    }

    /** Flatten a tally map into a {label,count} ListTag sorted by count descending. */
    private static ListTag tallyToList(Map<String, Integer> tally) {
        ListTag list = new ListTag();
        tally.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> {
                    CompoundTag entry = new CompoundTag();
                    entry.m_128359_("label", e.getKey());
                    entry.m_128405_("count", e.getValue());
                    list.add(entry);
                });
        return list;
    }

    /**
     * Fresh server-side reads from every integration (GDP, Most Wanted, Elo top, held
     * positions, ships/fleets, turf, wealth, teams). Each section is gated by its own
     * config switch, so a disabled or missing integration just yields an empty/absent section.
     */
    private CompoundTag buildLiveTag(MinecraftServer server) {
        CompoundTag tag = new CompoundTag();
        // If economy tracking is off, or the bridge returns null, only gdpAvailable=false is
        // written. The three gdp keys are then absent rather than zero.
        EconomyBridge.GdpSnapshot gdp = NewsConfig.TRACK_ECONOMY.get() ? EconomyBridge.liveGdp() : null;
        tag.m_128379_("gdpAvailable", gdp != null);
        if (gdp != null) {
            tag.m_128356_("gdpShop", gdp.shop());
            tag.m_128356_("gdpAuction", gdp.auction());
            tag.m_128356_("gdpCombined", gdp.combined());
        }

        ListTag bounties = new ListTag();
        if (NewsConfig.TRACK_BLACK_MARKET.get()) {
            // The Most Wanted list is capped at 5 entries regardless of config. The key is always
            // written, possibly as an empty list.
            for (Map.Entry<String, Integer> e : BlackMarketBridge.topActiveBounties(server, 5)) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.getKey());
                en.m_128405_("amount", e.getValue());
                bounties.add(en);
            }
        }
        tag.m_128365_("mostWanted", bounties);

        // ---- LorvaNex Elo top players --------------------------------
        ListTag eloTop = new ListTag();
        if (NewsConfig.TRACK_ELO_TOP.get()) {
            for (NewsLiveData.EloEntry e : LorvaNexEloBridge.topElo(server, NewsConfig.ELO_TOP_SIZE.get())) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.name());
                en.m_128405_("elo", e.elo());
                en.m_128359_("rank", e.rank());
                eloTop.add(en);
            }
        }
        tag.m_128365_("eloTop", eloTop);

        // ---- LorvaNex held positions ---------------------------------
        ListTag positions = new ListTag();
        if (NewsConfig.TRACK_POSITIONS_HELD.get()) {
            for (NewsLiveData.PositionEntry e : LorvaNexEloBridge.positionsHeld(server)) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("position", e.position());
                en.m_128359_("holders", e.holders());
                positions.add(en);
            }
        }
        tag.m_128365_("positions", positions);

        // ---- Ships (top fleets/ships + counts) ------------------------
        boolean shipsOn = NewsConfig.TRACK_SHIPS.get() && ShipsBridge.isAvailable();
        // The availability flag lets the client tell "integration off" apart from "zero ships". In
        // both cases the counts below are written as 0.
        tag.m_128379_("shipsAvailable", shipsOn);
        int shipCount = 0, fleetCount = 0;
        ListTag topFleets = new ListTag();
        ListTag topShips = new ListTag();
        if (shipsOn) {
            // Index 0 holds the ship count and index 1 the fleet count. The same one topN bounds
            // both the fleet list and the ship list.
            int[] counts = ShipsBridge.counts();
            shipCount = counts[0];
            fleetCount = counts[1];
            int topN = NewsConfig.SHIPS_TOP_SIZE.get();
            for (NewsLiveData.FleetEntry e : ShipsBridge.topFleets(server, topN)) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.name());
                en.m_128359_("team", e.teamName());
                en.m_128405_("ships", e.shipCount());
                topFleets.add(en);
            }
            for (NewsLiveData.ShipEntry e : ShipsBridge.topShips(server, topN)) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.name());
                en.m_128359_("team", e.teamName());
                en.m_128405_("wins", e.wins());
                en.m_128405_("battles", e.battles());
                topShips.add(en);
            }
        }

        // ---- Turf (counts + list) -------------------------------------
        boolean turfOn = NewsConfig.TRACK_TURF.get() && TurfBridge.isAvailable();
        tag.m_128379_("turfAvailable", turfOn);
        ListTag turfs = new ListTag();
        int turfCount = 0, turfOwned = 0;
        if (turfOn) {
            // Index 0 holds the total turf count and index 1 the number of owned turfs.
            int[] turfCounts = TurfBridge.counts();
            turfCount = turfCounts[0];
            turfOwned = turfCounts[1];
            for (NewsLiveData.TurfEntry e : TurfBridge.turfs(NewsConfig.TURF_LIST_SIZE.get())) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.name());
                en.m_128359_("owner", e.owner());
                en.m_128405_("radius", e.radius());
                en.m_128359_("dim", e.dimension());
                en.m_128356_("heldSince", e.heldSinceMillis());
                en.m_128356_("leaderIncome", e.leaderIncomePerHour());
                en.m_128356_("memberIncome", e.memberIncomePerHour());
                turfs.add(en);
            }
        }
        tag.m_128405_("turfCount", turfCount);
        tag.m_128405_("turfOwnedCount", turfOwned);
        tag.m_128365_("turfs", turfs);

        // The ship values are written after the turf section, but tag key order does not matter to
        // readers.
        tag.m_128405_("shipCount", shipCount);
        tag.m_128405_("fleetCount", fleetCount);
        tag.m_128365_("topFleets", topFleets);
        tag.m_128365_("topShips", topShips);

        // ---- Richest players ------------------------------------------
        ListTag topWealth = new ListTag();
        if (NewsConfig.TRACK_WEALTH.get()) {
            NewsWorldData data = NewsWorldData.get(server);
            // Walk a deeper pool than the display size, skip bots, then cap to the
            // configured size. Names come from the online player, a cached GameProfile,
            // or a short UUID prefix.
            for (UUID uuid : data.topWealthByCombined(NewsConfig.WEALTH_TOP_SIZE.get() * 4)) {
                // The cap is checked before name resolution, so the walk stops as soon as the list
                // is full.
                if (topWealth.size() >= NewsConfig.WEALTH_TOP_SIZE.get()) break;
                String name = resolveName(server, uuid);
                // Bot detection uses the resolved name as well as the UUID. This is why the name
                // is looked up first.
                if (BotFilter.isBot(server, uuid, name)) continue;
                // A player missing from either map counts as 0 there. The combined value sent is
                // their sum.
                long live = data.playerWealth.getOrDefault(uuid, 0L);
                long pouched = data.playerPouched.getOrDefault(uuid, 0L);
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", name);
                en.m_128356_("live", live);
                en.m_128356_("pouched", pouched);
                en.m_128356_("combined", live + pouched);
                topWealth.add(en);
            }
        }
        tag.m_128365_("topWealth", topWealth);

        // ---- Top teams by power ---------------------------------------
        ListTag topTeams = new ListTag();
        if (NewsConfig.TRACK_TEAMS_POWER.get()) {
            for (NewsLiveData.TeamEntry e : TeamsBridge.topTeamsByPower(NewsConfig.TEAMS_TOP_SIZE.get())) {
                CompoundTag en = new CompoundTag();
                en.m_128359_("name", e.name());
                en.m_128405_("power", e.power());
                en.m_128405_("maxPower", e.maxPower());
                topTeams.add(en);
            }
        }
        tag.m_128365_("topTeams", topTeams);

        return tag;
    }

    /**
     * Resolve a display name for a UUID: online player first, then the vanilla profile
     * cache, else a short UUID prefix.
     */
    private static String resolveName(MinecraftServer server, UUID uuid) {
        // The online player is checked first. The profile cache is consulted only for offline
        // players.
        ServerPlayer online = server.m_6846_().m_11259_(uuid);
        if (online != null) return online.m_36316_().getName();
        GameProfileCache cache = server.m_129927_();
        if (cache != null) {
            // The fallback is the first 8 characters of the UUID string, which is the first
            // hyphen-free block. For example, "1a2b3c4d-..." shows as "1a2b3c4d".
            return cache.m_11002_(uuid).map(GameProfile::getName)
                    .orElse(uuid.toString().substring(0, 8));
        }
        return uuid.toString().substring(0, 8);
    }
}
