/*
 * Checks how BotFilter decides who is a bot, by each player's name-based UUID and the EXCLUDE_BOTS
 * switch, and how TurfBridge orders and counts zones read from TurfWorldData. The turf test puts a
 * null zone into the shared zone list and re-registers the bridge afterwards, so later tests see
 * it available again.
 */
package com.lorvanex.news;

import static example.HostExample.dimension;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.integration.BotFilter;
import com.lorvanex.news.integration.TurfBridge;
import com.lorvanex.turf.data.TurfWorldData;
import com.lorvanex.turf.data.TurfZone;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The rules of the bot filter and the reflective Turf bridge. */
class IntegrationRulesTest extends NewsTestBase {

    @Test
    void botsAreMatchedByTheirNameBasedUuid() {
        ServerPlayer bot = login("Helper", botId("Helper"));
        assertTrue(BotFilter.isBot(bot));
        // A bot's UUID is still matched when the name given with it is different.
        assertTrue(BotFilter.isBot(server, bot.m_20148_(), "Renamed"));
        assertTrue(BotFilter.isBot(server, botId("Ghost"), "Ghost"));
        // A bot UUID with a null name is not matched, and neither is the id made from an empty
        // name.
        assertFalse(BotFilter.isBot(server, botId("Ghost"), null));
        assertFalse(BotFilter.isBot(server, botId(""), ""));
        assertFalse(BotFilter.isBot(login("Alice")));

        set(NewsConfig.EXCLUDE_BOTS, false);
        assertFalse(BotFilter.isBot(bot));
        assertFalse(BotFilter.isBot(server, bot.m_20148_(), "Helper"));
    }

    private static TurfZone zone(String name, String owner, long since) {
        TurfZone z = new TurfZone(name, 16, dimension("overworld"), 0, 0);
        // A null owner leaves the zone unclaimed. Otherwise the zone is captured by a random team
        // id under the owner name, at time since.
        if (owner != null) z.capture(UUID.randomUUID(), owner, since);
        return z;
    }

    @Test
    void turfsListOwnedLongestHeldFirstThenUnclaimedByName() {
        Collection<TurfZone> zones = TurfWorldData.get().all();
        zones.addAll(List.of(zone("Zeta", null, 0), zone("Alpha", null, 0), zone("Newer", "Reds", 2000),
                zone("Older", "Blues", 1000), zone("Nameless", "", 3000)));
        // Owned zones come first, held longest first (since 1000 before 2000). An empty owner name
        // is shown as "?". Unclaimed zones follow in name order, with an empty owner.
        assertEquals(List.of("Older:Blues", "Newer:Reds", "Nameless:?", "Alpha:", "Zeta:"),
                TurfBridge.turfs(0).stream().map(e -> e.name() + ":" + e.owner()).toList());
        // The argument limits the list to that many entries.
        assertEquals(List.of("Older", "Newer"), TurfBridge.turfs(2).stream().map(e -> e.name()).toList());
        // The counts are 5 zones in total and 3 owned, and the zone owned under an empty name is
        // included.
        assertArrayEquals(new int[] { 5, 3 }, TurfBridge.counts());

        zones.add(null);
        try {
            // A null zone makes the list come back empty and marks the bridge unavailable.
            assertEquals(List.of(), TurfBridge.turfs(0));
            assertFalse(TurfBridge.isAvailable());
        } finally {
            // Removing the null and registering again restores the bridge for later tests.
            zones.remove(null);
            TurfBridge.registerIfPresent();
        }
    }
}
