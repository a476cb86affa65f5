/*
 * Checks when the manager acts on ticks, how the Forsaken flag of a clash is used up, and what the
 * config switches suppress. Ticks are measured through Alice's credited play time, which the
 * helper credited() reads from today's bucket, and headlines and chat messages are read back after
 * each case.
 */
package com.lorvanex.news;

import static example.HostExample.die;
import static example.HostExample.endClash;
import static example.HostExample.inject;
import static example.HostExample.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.crafttaleclash.ClashLeaderboard;
import com.crafttaleclash.ClashManager;
import com.lorvanex.ctbmbounty.LorvanexBlackMarketBounties;
import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.mixin.ClashLeaderboardMixin;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;

/** The rules the manager applies to ticks, clashes and its switches. */
class ManagerRulesTest extends NewsTestBase {

    /**
     * Returns 0 until a player has been credited with any play time.
     */
    private long credited(ServerPlayer p) { return data().today.playMillisByPlayer.getOrDefault(p.m_20148_(), 0L); }

    @Test
    void ticksActEvery200EndPhasesAndRefreshOncePerInterval() throws Exception {
        set(NewsConfig.REFRESH_INTERVAL_MINUTES, 0);
        ServerPlayer alice = login("Alice");
        int ticks = 0;
        // Ticks run until the first credit appears, at most 200. This puts the count at the start
        // of a 200-tick cycle, and each 1 ms sleep ensures elapsed time can be credited.
        do {
            Thread.sleep(1);
            server.tickServer();
            ticks++;
        } while (credited(alice) == 0 && ticks < 200);
        assertTrue(credited(alice) > 0);

        long before = credited(alice);
        Thread.sleep(5);
        // 199 more ticks take no checkpoint, and the 200th tick does.
        for (int i = 0; i < 199; i++) server.tickServer();
        assertEquals(before, credited(alice));
        server.tickServer();
        assertTrue(credited(alice) > before);

        set(NewsConfig.REFRESH_INTERVAL_MINUTES, 5);
        before = credited(alice);
        Thread.sleep(5);
        tick200();
        assertEquals(before, credited(alice));
    }

    @Test
    void forsakenFlagAppliesToOneWinOnly() throws Exception {
        UUID unknownTeam = UUID.randomUUID();
        String prefix = unknownTeam.toString().substring(0, 8);
        ClashLeaderboard board = new ClashLeaderboard();
        // The clash ends as Forsaken for a team id the game does not know, so the headline uses
        // the first 8 characters of the id.
        endClash(server, new ClashManager(board, true, List.of()), board, unknownTeam, List.of());
        // A later win recorded through the hook alone is a plain win, because the Forsaken flag
        // was used up by one win.
        inject(new ClashLeaderboardMixin() {}, "ctnews$onRecordWin", unknownTeam, List.of());
        assertEquals(List.of(prefix + " won a clash (0 survivors)!", prefix + " won a Forsaken clash (0 survivors)!"),
                headlines());
    }

    @Test
    void switchedOffTopicsRecordAndAnnounceNothing() {
        set(NewsConfig.TRACK_MOB_KILLS, false);
        set(NewsConfig.TRACK_BLACK_MARKET, false);
        set(NewsConfig.TRACK_DEVIL_FRUIT_EATING, false);
        set(NewsConfig.ANNOUNCE_MAJOR_EVENTS, false);
        ServerPlayer alice = login("Alice");
        ServerPlayer bob = login("Bob");
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), alice);
        var bounties = LorvanexBlackMarketBounties.getBountyManager();
        bounties.placeBounty(server, alice.m_20148_(), bob.m_20148_(), 100);
        bounties.collectBounty(server, alice.m_20148_(), bob.m_20148_());
        ItemStack fruit = new ItemStack(item("mineminenomi", "hito_hito_no_mi", "Hito Hito no Mi"), 1);
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Pre(alice, fruit));
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(alice, fruit));
        die(bob, alice);

        // Mob kills, bounties and devil fruit are switched off, so none of them is counted.
        assertEquals(List.of(0, 0, 0), List.of(data().today.mobKills, data().today.bountiesPlaced, data().today.bountiesCollected));
        assertEquals(Map.of(), data().today.fruitsEatenByKey);
        // Player kills have no switch here, so the kill is still recorded and makes a headline.
        assertEquals(List.of("Alice slew Bob!"), headlines());
        assertEquals(List.of(), alice.receivedMessages());
    }
}
