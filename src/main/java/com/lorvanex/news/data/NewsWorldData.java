/*
 * Keeps news state per world: the current day's bucket plus up to 40 earlier ones (newest first),
 * each player's latest race, style and faction ids with display labels for those ids, and each
 * player's latest Belly and Pouched amounts. The update methods and rollDay call m_77762_ after
 * changing state. Nothing here calls rollDay: callers compare currentDayEpoch against today and
 * roll the day themselves. m_7176_ writes every part into a tag under fixed keys, and load
 * rebuilds an instance from those same keys. get finds the instance through the overworld's
 * storage under IDENTIFIER.
 */
package com.lorvanex.news.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * CtNews overworld SavedData. Holds:
 *  - rolling 40-day DailyBuckets with the day's event histogram
 *  - UUID -> race/style/faction mapping (so % breakdowns can be tallied)
 *  - latest Belly and Pouched figures we know about per player
 *
 * This file is the persistence envelope.
 */
public class NewsWorldData extends SavedData {

    /**
     * Key passed to the overworld storage lookup in get; saved data is found again only under this
     * exact string.
     */
    private static final String IDENTIFIER = "ctnews-data";
    /**
     * Upper bound on history length; rollDay drops the oldest entries past it, so history plus
     * today covers at most 41 day buckets.
     */
    private static final int MAX_HISTORY_DAYS = 40;

    /**
     * Bucket for the current day; rollDay replaces it rather than clearing it, and load replaces
     * it when a saved today entry exists.
     */
    public DailyBucket today;
    /**
     * Past day buckets with the newest at index 0; summarize and the save and load order both
     * depend on that ordering.
     */
    public final List<DailyBucket> history = new ArrayList<>();

    /**
     * Each player's latest id per category; a player with no known id in a category is absent from
     * that map and is left out of that tally.
     */
    public final Map<UUID, String> playerRaceId    = new HashMap<>();
    public final Map<UUID, String> playerStyleId   = new HashMap<>();
    public final Map<UUID, String> playerFactionId = new HashMap<>();

    /**
     * One display label per id, shared by all players holding that id; the latest label given for
     * an id replaces the earlier one.
     */
    public final Map<String, String> raceLabels    = new HashMap<>();
    public final Map<String, String> styleLabels   = new HashMap<>();
    public final Map<String, String> factionLabels = new HashMap<>();

    /** Latest Belly per player. */
    public final Map<UUID, Long> playerWealth = new HashMap<>();

    /** Latest Pouched per player. */
    public final Map<UUID, Long> playerPouched = new HashMap<>();

    /**
     * A fresh instance starts with an empty bucket for today's day number; load relies on this
     * when the saved tag has no today entry.
     */
    public NewsWorldData() {
        this.today = new DailyBucket(currentDayEpoch());
    }

    // ── Demographics ─────────────────────────────────────────────────────────
    public void updateDemographics(UUID player,
                                   String raceId, String raceLabel,
                                   String styleId, String styleLabel,
                                   String factionId, String factionLabel) {
        // A null id skips that category and keeps the player's earlier id; a null label falls back
        // to the id itself, so the label maps never hold null values from here.
        if (raceId != null)    { playerRaceId.put(player, raceId);       raceLabels.put(raceId, raceLabel != null ? raceLabel : raceId); }
        if (styleId != null)   { playerStyleId.put(player, styleId);     styleLabels.put(styleId, styleLabel != null ? styleLabel : styleId); }
        if (factionId != null) { playerFactionId.put(player, factionId); factionLabels.put(factionId, factionLabel != null ? factionLabel : factionId); }
        // Called once after all three categories are handled, even when every id was null.
        m_77762_();
    }

    /**
     * Counts players per display label: each player's id is looked up in labels, falling back to
     * the raw id. Ids that share a label merge, e.g. ids a, a, b labelled A, A, B give {A=2, B=1}.
     * No players gives an empty map.
     */
    private static Map<String, Integer> tally(Map<UUID, String> idsByPlayer, Map<String, String> labels) {
        Map<String, Integer> counts = new HashMap<>();
        idsByPlayer.values().forEach(id -> counts.merge(labels.getOrDefault(id, id), 1, Integer::sum));
        return counts;
    }

    public Map<String, Integer> raceTally()    { return tally(playerRaceId, raceLabels); }
    public Map<String, Integer> styleTally()   { return tally(playerStyleId, styleLabels); }
    public Map<String, Integer> factionTally() { return tally(playerFactionId, factionLabels); }

    // ── Wealth ───────────────────────────────────────────────────────────────
    public void updateWealth(UUID player, long belly) {
        playerWealth.put(player, belly);
        m_77762_();
    }

    public void updatePouched(UUID player, long pouched) {
        playerPouched.put(player, pouched);
        m_77762_();
    }

    /** Players with any tracked wealth (Belly or Pouched), sorted by combined. */
    public List<UUID> topWealthByCombined(int n) {
        // Union of both key sets, so a player with only a Belly figure or only a Pouched figure is
        // still ranked.
        Set<UUID> known = new HashSet<>(playerWealth.keySet());
        known.addAll(playerPouched.keySet());
        // Sorted by combinedWealth descending and cut to n; players with equal totals come out in
        // HashSet order, and a negative n makes Stream.limit throw IllegalArgumentException.
        return known.stream()
                .sorted((a, b) -> Long.compare(combinedWealth(b), combinedWealth(a)))
                .limit(n)
                .toList();
    }

    /**
     * A side with no entry counts as 0, e.g. Belly 500 with no Pouched entry gives 500.
     */
    public long combinedWealth(UUID uuid) {
        return playerWealth.getOrDefault(uuid, 0L)
                + playerPouched.getOrDefault(uuid, 0L);
    }

    // ── Day rollover ─────────────────────────────────────────────────────────
    public static long currentDayEpoch() {
        // Whole days since the Unix epoch by integer division of milliseconds by 86,400,000, so
        // the number changes at midnight UTC, not at local midnight; e.g. two days plus 5 ms gives
        // 2.
        return System.currentTimeMillis() / (24L * 60L * 60L * 1000L);
    }

    public static NewsWorldData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                NewsWorldData::load, NewsWorldData::new, IDENTIFIER);
    }

    public void rollDay(long newDayEpoch) {
        // The finished day goes to the front, keeping newest-first order; nothing checks that
        // newDayEpoch differs from or follows today's day number.
        history.add(0, today);
        // Trims from the tail so the oldest days drop, e.g. 40 entries plus the new one makes 41,
        // and one removal brings it back to 40.
        while (history.size() > MAX_HISTORY_DAYS) {
            history.remove(history.size() - 1);
        }
        this.today = new DailyBucket(newDayEpoch);
        m_77762_();
    }

    /** Sums history + today over the last {@code days} days into a fresh bucket. */
    public DailyBucket summarize(int days) {
        // The result carries today's day number and always includes today, then the min(days,
        // history.size()) most recent past days; summarize(7) with 40 history entries merges 8
        // buckets, and days <= 0 gives today alone.
        DailyBucket sum = new DailyBucket(today.dayEpoch);
        today.mergeInto(sum);
        for (int i = 0; i < Math.min(days, history.size()); i++) {
            history.get(i).mergeInto(sum);
        }
        return sum;
    }

    // ── Persistence ──────────────────────────────────────────────────────────
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Stores today, the history list in its current newest-first order, the census and both
        // amount lists under the keys that load reads back.
        tag.m_128365_("today", today.save());
        ListTag historyList = new ListTag();
        for (DailyBucket b : history) historyList.add(b.save());
        tag.m_128365_("history", historyList);
        tag.m_128365_("census", saveCensus());
        tag.m_128365_("wealth", saveWealth());
        tag.m_128365_("pouched", savePouched());
        return tag;
    }

    private ListTag saveWealth() {
        ListTag list = new ListTag();
        playerWealth.forEach((uuid, belly) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("uuid", uuid);
            e.m_128356_("belly", belly);
            list.add(e);
        });
        return list;
    }

    private ListTag savePouched() {
        ListTag list = new ListTag();
        // Pouched entries also store their amount under the belly key; load reads the pouched list
        // with that same key, so the two must change together.
        playerPouched.forEach((uuid, belly) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("uuid", uuid);
            e.m_128356_("belly", belly);
            list.add(e);
        });
        return list;
    }

    private CompoundTag saveCensus() {
        CompoundTag census = new CompoundTag();
        census.m_128365_("race",    saveIdMap(playerRaceId,    raceLabels));
        census.m_128365_("style",   saveIdMap(playerStyleId,   styleLabels));
        census.m_128365_("faction", saveIdMap(playerFactionId, factionLabels));
        return census;
    }

    /**
     * Writes two lists: players as uuid/id pairs and labels as id/label pairs, so each label is
     * stored once per id rather than once per player.
     */
    private static CompoundTag saveIdMap(Map<UUID, String> idsByPlayer, Map<String, String> labels) {
        CompoundTag out = new CompoundTag();
        ListTag players = new ListTag();
        idsByPlayer.forEach((uuid, id) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("uuid", uuid);
            e.m_128359_("id", id);
            players.add(e);
        });
        out.m_128365_("players", players);
        ListTag labelList = new ListTag();
        labels.forEach((id, label) -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", id);
            e.m_128359_("label", label);
            labelList.add(e);
        });
        out.m_128365_("labels", labelList);
        return out;
    }

    /**
     * Reverses saveIdMap, adding into the given maps; an entry already present for a uuid or an id
     * is overwritten.
     */
    private static void loadIdMap(CompoundTag in, Map<UUID, String> idsByPlayer, Map<String, String> labels) {
        // 10 = compound tag type
        for (Tag t : in.m_128437_("players", 10)) {
            CompoundTag e = (CompoundTag) t;
            idsByPlayer.put(e.m_128342_("uuid"), e.m_128461_("id"));
        }
        for (Tag t : in.m_128437_("labels", 10)) {
            CompoundTag e = (CompoundTag) t;
            labels.put(e.m_128461_("id"), e.m_128461_("label"));
        }
    }

    /**
     * Starts from a new instance so any missing section keeps the constructor defaults: empty maps
     * and a bucket for the current day.
     */
    public static NewsWorldData load(CompoundTag tag) {
        NewsWorldData data = new NewsWorldData();
        if (tag.m_128441_("today")) {
            data.today = DailyBucket.load(tag.m_128469_("today"));
        }
        // Appending in stored order restores the newest-first history without re-sorting; history
        // is not trimmed here, so its length is whatever was saved.
        for (Tag t : tag.m_128437_("history", 10)) {
            data.history.add(DailyBucket.load((CompoundTag) t));
        }
        // Only the census tag itself is checked for presence; its race, style and faction children
        // are read without a check.
        if (tag.m_128441_("census")) {
            CompoundTag census = tag.m_128469_("census");
            loadIdMap(census.m_128469_("race"),    data.playerRaceId,    data.raceLabels);
            loadIdMap(census.m_128469_("style"),   data.playerStyleId,   data.styleLabels);
            loadIdMap(census.m_128469_("faction"), data.playerFactionId, data.factionLabels);
        }
        if (tag.m_128441_("wealth")) {
            for (Tag t : tag.m_128437_("wealth", 10)) {
                CompoundTag e = (CompoundTag) t;
                data.playerWealth.put(e.m_128342_("uuid"), e.m_128454_("belly"));
            }
        }
        if (tag.m_128441_("pouched")) {
            for (Tag t : tag.m_128437_("pouched", 10)) {
                CompoundTag e = (CompoundTag) t;
                data.playerPouched.put(e.m_128342_("uuid"), e.m_128454_("belly"));
            }
        }
        return data;
    }
}
