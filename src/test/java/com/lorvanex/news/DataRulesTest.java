/*
 * Exercises the day bucket and the world data without a server. It covers the 300-headline cap on
 * add and on load, how mergeInto sums counters and picks baselines, and the defaults for missing
 * or unknown saved fields. It also covers the 40-day history, the demographic tallies and the
 * combined wealth ranking. Each test builds its buckets or NewsWorldData directly and compares the
 * results as lists or maps.
 */
package com.lorvanex.news;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvanex.news.data.DailyBucket;
import com.lorvanex.news.data.NewsCategory;
import com.lorvanex.news.data.NewsEvent;
import com.lorvanex.news.data.NewsWorldData;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** The rules of the day buckets, the events and the world data. */
class DataRulesTest {

    /**
     * A MISC headline with 0 as its third value; only the headline matters in these tests.
     */
    private static NewsEvent event(String headline) { return new NewsEvent(NewsCategory.MISC, headline, 0); }

    @Test
    void eventLogKeepsTheNewest300OnAddAndOnLoad() {
        DailyBucket a = new DailyBucket(1);
        // 305 adds drop a0 to a4, so 300 remain, with the newest, a304, first and a5 last.
        for (int i = 0; i < 305; i++) a.addEvent(event("a" + i));
        assertEquals(List.of(300, "a304", "a5"),
                List.of(a.events.size(), a.events.getFirst().headline(), a.events.getLast().headline()));

        DailyBucket b = new DailyBucket(1);
        for (int i = 0; i < 10; i++) b.addEvent(event("b" + i));
        DailyBucket merged = new DailyBucket(1);
        // b is merged before a, so merged holds b9 to b0 and then a304 to a5, 310 in all; merging
        // does not apply the cap.
        b.mergeInto(merged);
        a.mergeInto(merged);
        assertEquals(310, merged.events.size());
        // Loading keeps the first 300: the ten b events and a304 down to a15, dropping a14 to a5.
        DailyBucket loaded = DailyBucket.load(merged.save());
        assertEquals(List.of(300, "b9", "a15"),
                List.of(loaded.events.size(), loaded.events.getFirst().headline(), loaded.events.getLast().headline()));
    }

    @Test
    void mergeIntoSumsMapsAndKeepsTheLastSetBaseline() {
        UUID u = UUID.randomUUID();
        DailyBucket first = new DailyBucket(1);
        first.addKill(u);
        first.addPlayMillis(u, 100);
        first.addFruitEaten("mera", "Mera Mera no Mi");
        // Only the first capture in a bucket sets its baseline, so second keeps 30 and 40 and
        // ignores 99.
        first.captureGdpBaselineIfNeeded(10, 20);
        DailyBucket second = new DailyBucket(2);
        second.captureGdpBaselineIfNeeded(30, 40);
        second.captureGdpBaselineIfNeeded(99, 99);
        DailyBucket unset = new DailyBucket(3);
        // unset's null kill and negative play time are not counted, and its fruit carries a second
        // label.
        unset.addKill(u);
        unset.addKill(null);
        unset.addPlayMillis(u, 50);
        unset.addPlayMillis(u, -5);
        unset.addFruitEaten("mera", "Flame Fruit");

        DailyBucket sum = new DailyBucket(0);
        for (DailyBucket b : List.of(first, second, unset)) b.mergeInto(sum);
        // u has one kill from first and one from unset, and play time is 100 + 50 = 150. The fruit
        // counts 2 under the first label merged, Mera Mera no Mi. The baseline is 30/40 from
        // second, the last bucket that set one, because unset's -1 does not overwrite it.
        assertEquals(Map.of(u, 2), sum.killsByPlayer);
        assertEquals(Map.of(u, 150L), sum.playMillisByPlayer);
        assertEquals(List.of(Map.entry("Mera Mera no Mi", 2)), sum.topFruits(5));
        assertEquals(List.of(30L, 40L), List.of(sum.gdpShopBaseline, sum.gdpAuctionBaseline));
    }

    @Test
    void missingOrUnknownValuesLoadAsDefaults() {
        DailyBucket empty = DailyBucket.load(new CompoundTag());
        // A tag with no baselines loads them as -1, and so does a saved bucket that never captured
        // one; that bucket also keeps its day epoch of 5.
        assertEquals(List.of(-1L, -1L), List.of(empty.gdpShopBaseline, empty.gdpAuctionBaseline));
        DailyBucket unset = DailyBucket.load(new DailyBucket(5).save());
        assertEquals(List.of(5L, -1L, -1L), List.of(unset.dayEpoch, unset.gdpShopBaseline, unset.gdpAuctionBaseline));

        CompoundTag renamed = new NewsEvent(NewsCategory.CLASH, "h", 7).save();
        // An unknown category name loads as MISC, with the headline and the 7 kept.
        renamed.m_128359_("category", "DUELS");
        assertEquals(new NewsEvent(NewsCategory.MISC, "h", 7), NewsEvent.load(renamed));
    }

    @Test
    void historyKeepsTheNewest40Days() {
        NewsWorldData d = new NewsWorldData();
        long start = d.today.dayEpoch;
        // Each roll moves the previous day into history, 45 days in all. Only the newest 40 stay,
        // newest first, from start + 44 down to start + 5.
        for (int i = 1; i <= 45; i++) d.rollDay(start + i);
        assertEquals(40, d.history.size());
        assertEquals(List.of(start + 44, start + 5), List.of(d.history.get(0).dayEpoch, d.history.get(39).dayEpoch));
    }

    @Test
    void talliesCountPlayersByLabel() {
        NewsWorldData d = new NewsWorldData();
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        UUID c = UUID.randomUUID();
        // raceTally counts by label, so human and human_v2 both count under Human, and the style
        // with no label counts as sword.
        d.updateDemographics(a, "human", "Human", "sword", null, null, null);
        d.updateDemographics(b, "human_v2", "Human", null, null, null, null);
        d.updateDemographics(c, "giant", "Giant", null, null, null, null);
        assertEquals(Map.of("Human", 2, "Giant", 1), d.raceTally());
        assertEquals(Map.of("sword", 1), d.styleTally());
        // Updating a replaces its race, moving one count from Human to Giant. The null style
        // leaves a's earlier sword in place.
        d.updateDemographics(a, "giant", "Giant", null, null, null, null);
        assertEquals(Map.of("Human", 1, "Giant", 2), d.raceTally());
        assertEquals(Map.of("sword", 1), d.styleTally());
    }

    @Test
    void topWealthRanksPlayersKnownByOnlyOneMap() {
        NewsWorldData d = new NewsWorldData();
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        UUID c = UUID.randomUUID();
        d.updateWealth(a, 100);
        d.updatePouched(a, 10);
        d.updatePouched(b, 150);
        d.updateWealth(c, 50);
        // Combined totals are a 100 + 10 = 110, b 150 from the pouch alone and c 50 from wealth
        // alone, giving b, a, c; a limit of 1 keeps only b.
        assertEquals(List.of(b, a, c), d.topWealthByCombined(5));
        assertEquals(List.of(b), d.topWealthByCombined(1));
    }
}
