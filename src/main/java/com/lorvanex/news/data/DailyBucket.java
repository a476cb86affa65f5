/*
 * Accumulates one day's statistics: scalar counters kept as public fields, per-player and
 * per-fruit tallies updated through the add methods, GDP baselines that keep the first value seen,
 * and an event deque capped at 300 with the newest first. mergeInto folds one bucket into another
 * to build multi-day totals. save and load round-trip every field through an NBT compound. The top
 * methods rank the tally maps for reports.
 */
package com.lorvanex.news.data;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * One day's worth of raw counters + a bounded event log.
 */
public class DailyBucket {

    /** Cap on stored event headlines per bucket. */
    private static final int MAX_EVENTS = 300;

    /** Epoch day this bucket covers. */
    public long dayEpoch;

    // ---- counters ----
    public int playerKills;
    public int mobKills;
    public int deaths;
    public long playTimeMillis;
    public int teamsCreated;
    public int teamsDisbanded;
    public int clashesResolved;
    public int positionsClaimed;
    public int positionsLost;
    public int rankPromotions;
    public int bountiesPlaced;
    public int bountiesCollected;
    public long bountyBellyPlaced;
    public long bountyBellyCollected;

    /** Per-player kills this window. */
    public final Map<UUID, Integer> killsByPlayer = new HashMap<>();
    /** Per-player play time in millis this window. */
    public final Map<UUID, Long> playMillisByPlayer = new HashMap<>();
    /** Fruits eaten this window, keyed by fruit id. */
    public final Map<String, Integer> fruitsEatenByKey = new HashMap<>();
    /**
     * Display name for each fruit key; the first name seen for a key is kept, and save and
     * topFruits fall back to the key itself when none is stored.
     */
    public final Map<String, String> fruitDisplayNames = new HashMap<>();

    /** GDP values first seen in this window. -1 = unset. */
    public long gdpShopBaseline = -1L;
    /**
     * Same -1 rule as the shop baseline; both capture and merge test each baseline on its own, so
     * one can be set while the other is still unset.
     */
    public long gdpAuctionBaseline = -1L;

    /** Bounded event log, newest first. */
    public final Deque<NewsEvent> events = new ArrayDeque<>();

    /**
     * Leaves dayEpoch at 0; load always uses the day-taking constructor instead.
     */
    public DailyBucket() {}
    public DailyBucket(long dayEpoch) { this.dayEpoch = dayEpoch; }

    // ---- live accumulation ----

    public void addEvent(NewsEvent event) {
        // The newest event goes to the head and the loop drops from the tail, so with 300 events
        // stored, adding a 301st evicts the oldest and the size stays 300.
        events.addFirst(event);
        while (events.size() > MAX_EVENTS) events.removeLast();
    }

    public void addKill(UUID killer) {
        // A null killer is ignored, so the map never gains a null key; the scalar playerKills
        // field is not touched here.
        if (killer == null) return;
        // merge inserts 1 on the first kill and adds 1 after that, so three calls for one UUID
        // give 3.
        killsByPlayer.merge(killer, 1, Integer::sum);
    }

    public void addPlayMillis(UUID player, long millis) {
        // Null players and zero or negative spans are dropped, so per-player totals only
        // grow.
        if (player == null || millis <= 0) return;
        // Spans of 1000 ms and then 2500 ms give that player 3500; the scalar playTimeMillis is
        // not updated here.
        playMillisByPlayer.merge(player, millis, Long::sum);
    }

    public void addFruitEaten(String key, String displayName) {
        if (key == null) return;
        fruitsEatenByKey.merge(key, 1, Integer::sum);
        // Only the first name per key is kept and a null name stores the key, so ("k", null)
        // followed by ("k", "Name") leaves the name "k" while the count reaches 2.
        fruitDisplayNames.putIfAbsent(key, displayName != null ? displayName : key);
    }

    /** Sets the GDP baselines the first time they're seen in this window. */
    public void captureGdpBaselineIfNeeded(long shopGdp, long auctionGdp) {
        // A negative value means unset, so only the first call stores a value; calls with 500 and
        // then 900 leave the shop baseline at 500.
        if (gdpShopBaseline < 0) gdpShopBaseline = shopGdp;
        if (gdpAuctionBaseline < 0) gdpAuctionBaseline = auctionGdp;
    }

    /** Adds this bucket's totals into {@code into}. */
    public void mergeInto(DailyBucket into) {
        // Scalars are summed field by field; a new counter must also be added here, in save and in
        // load, or it drops out of merged totals and saved data.
        into.playerKills += playerKills;
        into.mobKills += mobKills;
        into.deaths += deaths;
        into.playTimeMillis += playTimeMillis;
        into.teamsCreated += teamsCreated;
        into.teamsDisbanded += teamsDisbanded;
        into.clashesResolved += clashesResolved;
        into.positionsClaimed += positionsClaimed;
        into.positionsLost += positionsLost;
        into.rankPromotions += rankPromotions;
        into.bountiesPlaced += bountiesPlaced;
        into.bountiesCollected += bountiesCollected;
        into.bountyBellyPlaced += bountyBellyPlaced;
        into.bountyBellyCollected += bountyBellyCollected;
        // Tallies merge by key with summing, so a player with 2 kills here and 3 in into ends with
        // 5; display names only fill keys missing from into.
        killsByPlayer.forEach((u, n) -> into.killsByPlayer.merge(u, n, Integer::sum));
        playMillisByPlayer.forEach((u, n) -> into.playMillisByPlayer.merge(u, n, Long::sum));
        fruitsEatenByKey.forEach((k, n) -> into.fruitsEatenByKey.merge(k, n, Integer::sum));
        fruitDisplayNames.forEach(into.fruitDisplayNames::putIfAbsent);
        // A set baseline here overwrites into's value and an unset one leaves it alone, so merging
        // days in order keeps the baseline of the last merged day that had one.
        if (gdpShopBaseline >= 0) into.gdpShopBaseline = gdpShopBaseline;
        if (gdpAuctionBaseline >= 0) into.gdpAuctionBaseline = gdpAuctionBaseline;
        // Events are appended after into's existing ones without going through addEvent, so the
        // 300 cap is not applied here.
        into.events.addAll(events);
    }

    // ---- persistence ----

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("day", dayEpoch);
        tag.m_128405_("playerKills", playerKills);
        tag.m_128405_("mobKills", mobKills);
        tag.m_128405_("deaths", deaths);
        // The millis total is written under the key "playTicks", and load reads that same key, so
        // renaming it on only one side breaks the round trip.
        tag.m_128356_("playTicks", playTimeMillis);
        tag.m_128405_("teamsCreated", teamsCreated);
        tag.m_128405_("teamsDisbanded", teamsDisbanded);
        tag.m_128405_("clashesResolved", clashesResolved);
        tag.m_128405_("positionsClaimed", positionsClaimed);
        tag.m_128405_("positionsLost", positionsLost);
        tag.m_128405_("rankPromotions", rankPromotions);
        tag.m_128405_("bountiesPlaced", bountiesPlaced);
        tag.m_128405_("bountiesCollected", bountiesCollected);
        tag.m_128356_("bountyBellyPlaced", bountyBellyPlaced);
        tag.m_128356_("bountyBellyCollected", bountyBellyCollected);
        // Baselines are written even when they are -1, so load restores -1 directly; its fallback
        // only matters for tags that lack the key.
        tag.m_128356_("gdpShopBaseline", gdpShopBaseline);
        tag.m_128356_("gdpAuctionBaseline", gdpAuctionBaseline);

        ListTag fruitList = new ListTag();
        fruitsEatenByKey.forEach((k, n) -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("key", k);
            e.m_128405_("n", n);
            // Each fruit entry carries its name, falling back to the key, so load rebuilds
            // fruitDisplayNames without needing a separate list.
            e.m_128359_("name", fruitDisplayNames.getOrDefault(k, k));
            fruitList.add(e);
        });
        tag.m_128365_("fruitsEaten", fruitList);

        ListTag killsList = new ListTag();
        killsByPlayer.forEach((u, n) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("uuid", u);
            e.m_128405_("n", n);
            killsList.add(e);
        });
        tag.m_128365_("killsByPlayer", killsList);

        ListTag playTimeList = new ListTag();
        playMillisByPlayer.forEach((u, n) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("uuid", u);
            e.m_128356_("n", n);
            playTimeList.add(e);
        });
        tag.m_128365_("playTicksByPlayer", playTimeList);

        ListTag eventsList = new ListTag();
        // Written oldest→newest so load() can addFirst and preserve newest-first order.
        List<NewsEvent> ordered = new ArrayList<>(events);
        Collections.reverse(ordered);
        for (NewsEvent e : ordered) eventsList.add(e.save());
        tag.m_128365_("events", eventsList);

        return tag;
    }

    public static DailyBucket load(CompoundTag tag) {
        // Reads mirror save key by key, and each list element is cast to CompoundTag to match how
        // save builds them.
        DailyBucket b = new DailyBucket(tag.m_128454_("day"));
        b.playerKills = tag.m_128451_("playerKills");
        b.mobKills = tag.m_128451_("mobKills");
        b.deaths = tag.m_128451_("deaths");
        b.playTimeMillis = tag.m_128454_("playTicks");
        b.teamsCreated = tag.m_128451_("teamsCreated");
        b.teamsDisbanded = tag.m_128451_("teamsDisbanded");
        b.clashesResolved = tag.m_128451_("clashesResolved");
        b.positionsClaimed = tag.m_128451_("positionsClaimed");
        b.positionsLost = tag.m_128451_("positionsLost");
        b.rankPromotions = tag.m_128451_("rankPromotions");
        b.bountiesPlaced = tag.m_128451_("bountiesPlaced");
        b.bountiesCollected = tag.m_128451_("bountiesCollected");
        b.bountyBellyPlaced = tag.m_128454_("bountyBellyPlaced");
        b.bountyBellyCollected = tag.m_128454_("bountyBellyCollected");
        // A tag without the key restores the -1 unset marker rather than 0, so
        // captureGdpBaselineIfNeeded can still fill the baseline later.
        b.gdpShopBaseline = tag.m_128441_("gdpShopBaseline") ? tag.m_128454_("gdpShopBaseline") : -1L;
        b.gdpAuctionBaseline = tag.m_128441_("gdpAuctionBaseline") ? tag.m_128454_("gdpAuctionBaseline") : -1L;

        for (Tag t : tag.m_128437_("fruitsEaten", 10)) {
            CompoundTag e = (CompoundTag) t;
            String k = e.m_128461_("key");
            // put, not merge: if a key appears twice in the list, the later entry replaces the
            // earlier one.
            b.fruitsEatenByKey.put(k, e.m_128451_("n"));
            b.fruitDisplayNames.put(k, e.m_128461_("name"));
        }
        for (Tag t : tag.m_128437_("killsByPlayer", 10)) {
            CompoundTag e = (CompoundTag) t;
            b.killsByPlayer.put(e.m_128342_("uuid"), e.m_128451_("n"));
        }
        for (Tag t : tag.m_128437_("playTicksByPlayer", 10)) {
            CompoundTag e = (CompoundTag) t;
            b.playMillisByPlayer.put(e.m_128342_("uuid"), e.m_128454_("n"));
        }
        for (Tag t : tag.m_128437_("events", 10)) {
            // Events are stored oldest first, so adding each to the front leaves the newest at the
            // head; a saved A, B, C loads as C, B, A. addEvent also trims to 300 and keeps the
            // newest.
            b.addEvent(NewsEvent.load((CompoundTag) t));
        }
        return b;
    }

    /** Sorted top-{@code limit} kills (descending). */
    public List<Map.Entry<UUID, Integer>> topKillers(int limit) {
        // Sorts by count in descending order and keeps the first limit entries; ties keep HashMap
        // iteration order, which is unspecified, and a negative limit makes Stream.limit throw.
        return killsByPlayer.entrySet().stream()
                .sorted((a, c) -> c.getValue() - a.getValue())
                .limit(limit).toList();
    }

    /** Sorted top-{@code limit} play time (descending). */
    public List<Map.Entry<UUID, Long>> topPlaytime(int limit) {
        return playMillisByPlayer.entrySet().stream()
                .sorted((a, c) -> Long.compare(c.getValue(), a.getValue()))
                .limit(limit).toList();
    }

    /** Fruits most eaten this window, as (displayName, count) sorted descending. */
    public List<Map.Entry<String, Integer>> topFruits(int limit) {
        // Ranks by fruit key and then swaps each key for its display name, so two keys that share
        // a name appear as two separate entries.
        return fruitsEatenByKey.entrySet().stream()
                .sorted((a, c) -> c.getValue() - a.getValue())
                .limit(limit)
                .map(e -> Map.<String, Integer>entry(fruitDisplayNames.getOrDefault(e.getKey(), e.getKey()), e.getValue()))
                .toList();
    }
}
