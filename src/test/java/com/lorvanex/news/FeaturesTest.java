/*
 * Each test drives one feature of the news mod through the running host: it logs players in,
 * triggers game events through the HostExample helpers or the Forge event bus, and then checks the
 * result in today's DailyBucket, in the headline list, in the client digest or in the open
 * NewsScreen. The base class supplies the server, the news world data through data(), the config
 * switches through set(), and the digest, screen and headline helpers. As the expected lists show,
 * headlines() returns the newest headline first.
 */
package com.lorvanex.news;

import static example.HostExample.click;
import static example.HostExample.die;
import static example.HostExample.dimension;
import static example.HostExample.endClash;
import static example.HostExample.inject;
import static example.HostExample.item;
import static example.HostExample.render;
import static example.HostExample.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.crafttaleclash.ClashLeaderboard;
import com.crafttaleclash.ClashManager;
import com.lorvanex.ctbmbounty.LorvanexBlackMarketBounties;
import com.lorvanex.elo.data.EloWorldData;
import com.lorvanex.elo.data.PlayerEloRecord;
import com.lorvanex.elo.event.PositionHolderChangedEvent;
import com.lorvanex.elo.event.RankChangedEvent;
import com.lorvanex.elo.leadership.PositionConfig;
import com.lorvanex.elo.leadership.PositionHoldersData;
import com.lorvanex.elo.leadership.PositionManager;
import com.lorvanex.elo.ranks.RankNames;
import com.lorvanex.news.client.NewsClientData;
import com.lorvanex.news.client.gui.NewsScreen;
import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.data.DailyBucket;
import com.lorvanex.news.data.NewsCategory;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.news.data.NewsWorldData;
import com.lorvanex.news.integration.BlackMarketBridge;
import com.lorvanex.news.integration.EconomyBridge;
import com.lorvanex.news.integration.LorvaNexEloBridge;
import com.lorvanex.news.integration.ShipsBridge;
import com.lorvanex.news.integration.TurfBridge;
import com.lorvanex.news.manager.NewsManager;
import com.lorvanex.news.mixin.TeamsWorldDataMixin;
import com.lorvanex.news.network.C2SRefreshNewsPacket;
import com.lorvanex.news.network.NewsNetworking;
import com.lorvanex.news.network.S2CNewsDataPacket;
import com.lorvanex.ships.data.FleetData;
import com.lorvanex.ships.data.ShipData;
import com.lorvanex.ships.data.ShipsWorldData;
import com.lorvanex.turf.data.TurfWorldData;
import com.lorvanex.turf.data.TurfZone;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.drqonic.crafttaleeconomy.data.world.EconomyWorldData;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;

/** One test for each feature of the mod, driven through CtNews as the host loads it. */
class FeaturesTest extends NewsTestBase {

    @Test
    void startRegistersConfigChannelAndIntegrations() {
        // All six integrations must log a detection line at start. The name is passed as the
        // failure message, so a failing case shows which integration was not found.
        for (String name : List.of("Craft Tale Economy", "Lorvanex Black Market Bounties", "LorvaNex Ships",
                "LorvaNex Turf", "LorvaNex Elo", "Mine Mine no Mi")) {
            assertTrue(START_LOG.contains("[CtNews] " + name + " detected"), name);
        }
        // The comparison relies on ModConfig equality: the mod must register its spec as a COMMON
        // config.
        assertTrue(ModLoadingContext.get().getConfigs().contains(new ModConfig(ModConfig.Type.COMMON, NewsConfig.SPEC)));
        // The map fixes the index each packet class was given: the data packet gets 0 and the
        // refresh request gets 1. If the two are registered in the other order, this test fails.
        assertEquals(Map.of(S2CNewsDataPacket.class, 0, C2SRefreshNewsPacket.class, 1),
                NewsNetworking.CHANNEL.registeredIndices());
    }

    @Test
    void combatCountsKillsDeathsAndMobKills() {
        ServerPlayer alice = login("Alice");
        ServerPlayer bob = login("Bob");
        // die takes the victim first and the killer second, so this line produces "Alice slew
        // Bob!" and credits Alice in killsByPlayer.
        die(bob, alice);
        // A player who dies with no killer adds a death but no kill and no headline.
        die(alice, null);
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), bob);
        die(new LivingEntity(server, UUID.randomUUID(), "Cow"), null);
        // Tally of the four deaths above: one player kill (Bob by Alice), two player deaths (Bob
        // and Alice), one mob kill (the Zombie by Bob). The Cow died with no killer and counts for
        // nothing.
        DailyBucket today = data().today;
        assertEquals(1, today.playerKills);
        assertEquals(2, today.deaths);
        assertEquals(1, today.mobKills);
        assertEquals(Map.of(alice.m_20148_(), 1), today.killsByPlayer);
        assertEquals(NewsCategory.COMBAT, today.events.getFirst().category());
        assertEquals(List.of("Alice slew Bob!"), headlines());
    }

    @Test
    void playTimeIsCheckpointedForPlayersButNotBotsAndCreditedAtLogout() throws Exception {
        set(NewsConfig.REFRESH_INTERVAL_MINUTES, 0);
        ServerPlayer alice = login("Alice");
        ServerPlayer bot = login("Helper", botId("Helper"));
        // The sleep makes sure some real time has passed before the checkpoint, so the credited
        // value is at least 20 ms.
        Thread.sleep(20);
        tick200();
        long checkpointed = data().today.playMillisByPlayer.get(alice.m_20148_());
        assertTrue(checkpointed >= 20);
        // Building a digest for the bot still gives it no play-time entry.
        digest(bot);
        assertNull(data().today.playMillisByPlayer.get(bot.m_20148_()));
        Thread.sleep(20);
        // Logging out credits the time since the last checkpoint, which here is at least another
        // 20 ms.
        server.m_6846_().logout(alice);
        server.m_6846_().logout(bot);
        assertNull(data().today.playMillisByPlayer.get(bot.m_20148_()));
        assertTrue(data().today.playMillisByPlayer.get(alice.m_20148_()) >= checkpointed + 20);
        // The bot adds nothing, so the day's total play time equals Alice's share alone.
        assertEquals(data().today.playMillisByPlayer.get(alice.m_20148_()), data().today.playTimeMillis);
    }

    @Test
    void newDayMovesTodayIntoHistoryAndSummariesSumTheirWindows() {
        NewsWorldData d = data();
        long day = NewsWorldData.currentDayEpoch();
        // Today is moved back one day, so the next tick cycle sees a new day and rolls the bucket.
        d.today.dayEpoch = day - 1;
        d.today.playerKills = 3;
        tick200();
        assertEquals(day, d.today.dayEpoch);
        // After the roll, history holds exactly one bucket, yesterday's, and it keeps the 3 kills.
        assertEquals(List.of(day - 1), d.history.stream().map(b -> b.dayEpoch).toList());
        assertEquals(3, d.history.get(0).playerKills);
        d.today.playerKills = 1;
        // This adds buckets for the days from day-2 back to day-40, each with 10 kills, so the
        // windows below can be checked.
        for (int i = 2; i <= 40; i++) {
            DailyBucket past = new DailyBucket(day - i);
            past.playerKills = 10;
            d.history.add(past);
        }
        // Today, plus the 7 or 30 days before it.
        assertEquals(1 + 3 + 6 * 10, NewsManager.get().weeklySummary(server).playerKills);
        // Monthly sum: 1 + 3, plus days -2 to -30 (29 buckets of 10), gives 294.
        assertEquals(1 + 3 + 29 * 10, NewsManager.get().monthlySummary(server).playerKills);
        // A window of 0 days covers today only.
        assertEquals(1, d.summarize(0).playerKills);
    }

    @Test
    void teamFoundingAndDisbandingMakeHeadlines() throws Exception {
        ServerPlayer alice = login("Alice");
        TeamsWorldData teams = TeamsWorldData.get();
        teams.createTeam("Red Hair", alice);
        // inject calls the named mixin hook with these arguments, in the same way the mixin would
        // when a team is created.
        inject(new TeamsWorldDataMixin() {}, "ctnews$onCreateTeam", "Red Hair", alice);
        inject(new TeamsWorldDataMixin() {}, "ctnews$onRemoveTeam", teams.getTeamByName("Red Hair"));
        // The disband headline comes first because it is newer. Both headlines quote the team
        // name.
        assertEquals(List.of("\"Red Hair\" has disbanded.", "\"Red Hair\" was founded by Alice!"), headlines());
        assertEquals(1, data().today.teamsCreated);
        assertEquals(1, data().today.teamsDisbanded);
    }

    @Test
    void clashWinAndDrawMakeHeadlines() throws Exception {
        TeamsWorldData.get().createTeam("Straw Hats", null);
        UUID strawHats = TeamsWorldData.get().getTeamByName("Straw Hats").getId();
        ClashLeaderboard board = new ClashLeaderboard();
        // The true flag makes this a Forsaken clash. The winner is given by team id and the
        // survivor list has one entry, so the headline says "(1 survivor)".
        endClash(server, new ClashManager(board, true, List.of()), board, strawHats,
                List.of(UUID.randomUUID()));
        // A clash that ends with no winning team and no survivors gives the no-winner headline. It
        // still counts toward clashesResolved.
        endClash(server, new ClashManager(board, true, List.of()), board, null, List.of());
        assertEquals(List.of("A Forsaken clash ended with no survivors -- no winner.",
                "Straw Hats won a Forsaken clash (1 survivor)!"), headlines());
        assertEquals(2, data().today.clashesResolved);
    }

    @Test
    void eloPositionAndRankChangesMakeHeadlines() {
        ServerPlayer alice = login("Alice");
        PositionManager.get().configure(new PositionConfig("warlord", "Warlord"));
        RankNames.configure("diamond", "Diamond Rank");
        // The boolean marks a claim (true) or a loss (false). A configured position id is shown by
        // its display name.
        MinecraftForge.EVENT_BUS.post(new PositionHolderChangedEvent(server, "warlord", alice.m_20148_(), true));
        // This position id is not configured, so its name is built from the id: underscores and
        // hyphens split it into words, each word is capitalised, and a run of separators counts as
        // one, giving "Grand Admiral X".
        MinecraftForge.EVENT_BUS.post(new PositionHolderChangedEvent(server, "grand__admiral-x", alice.m_20148_(), false));
        MinecraftForge.EVENT_BUS.post(new RankChangedEvent(server, alice.m_20148_(), "diamond"));
        // A rank change to null makes no headline and is not counted as a promotion.
        MinecraftForge.EVENT_BUS.post(new RankChangedEvent(server, alice.m_20148_(), null));
        assertEquals(List.of("Alice was promoted to Diamond Rank!", "Alice is no longer Grand Admiral X.",
                "Alice claimed the position of Warlord!"), headlines());
        assertEquals(1, data().today.positionsClaimed);
        assertEquals(1, data().today.positionsLost);
        assertEquals(1, data().today.rankPromotions);
    }

    @Test
    void bountiesMakeHeadlinesAndTheMostWantedBoard() {
        ServerPlayer alice = login("Alice");
        ServerPlayer bob = login("Bob");
        ServerPlayer gone = login("Crocodile");
        server.m_6846_().logout(gone);
        var bounties = LorvanexBlackMarketBounties.getBountyManager();
        // Bob places the bounty on Alice. Each new bounty adds to her total, so the second
        // headline reports 5,000 + 1,000 = 6,000.
        bounties.placeBounty(server, bob.m_20148_(), alice.m_20148_(), 5_000);
        bounties.placeBounty(server, bob.m_20148_(), alice.m_20148_(), 1_000);
        // Collecting pays out the whole 6,000 that has built up and counts as one collection.
        bounties.collectBounty(server, bob.m_20148_(), alice.m_20148_());
        assertEquals(List.of("Bob collected a 6,000 Belly black market bounty by eliminating Alice!",
                "Bob placed a 1,000 Belly black market bounty on Alice (now 6,000 Belly)!",
                "Bob placed a 5,000 Belly black market bounty on Alice (now 5,000 Belly)!"), headlines());
        DailyBucket today = data().today;
        assertEquals(List.of(2, 6_000L, 1, 6_000L),
                List.of(today.bountiesPlaced, today.bountyBellyPlaced, today.bountiesCollected, today.bountyBellyCollected));

        // Names come from the online player, then the profile cache, then the UUID's first 8 characters.
        UUID stranger = UUID.randomUUID();
        // Collection removed Alice's bounty, so only these three entries remain. They are ranked
        // by amount, largest first.
        bounties.getAllBounties(server).putAll(Map.of(gone.m_20148_(), 8_000, stranger, 3_000, bob.m_20148_(), 500));
        assertEquals(List.of(Map.entry("Crocodile", 8_000), Map.entry(stranger.toString().substring(0, 8), 3_000),
                Map.entry("Bob", 500)), digest(alice).live.mostWanted());
    }

    @Test
    void devilFruitIsRecordedWhenPreIsFollowedByPost() {
        ServerPlayer alice = login("Alice");
        ItemStack fruit = new ItemStack(item("mineminenomi", "gomu_gomu_no_mi", "Gomu Gomu no Mi"), 1);
        // A Post event with no Pre before it records nothing.
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(alice, fruit));
        assertTrue(headlines().isEmpty());
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Pre(alice, fruit));
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(alice, fruit));
        // Only one Post counts after each Pre, so this repeated Post adds no second record.
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(alice, fruit));
        assertEquals(List.of("Alice ate the Gomu Gomu no Mi!"), headlines());
        // Eaten fruit is counted under the item's namespace:path key, while topFruits reports the
        // display name.
        assertEquals(Map.of("mineminenomi:gomu_gomu_no_mi", 1), data().today.fruitsEatenByKey);
        assertEquals(List.of(Map.entry("Gomu Gomu no Mi", 1)), data().today.topFruits(5));
    }

    @Test
    void snapshotPutsOnlineNonBotPlayersIntoCensusAndWealth() {
        set(NewsConfig.REFRESH_INTERVAL_MINUTES, 0);
        ServerPlayer alice = login("Alice");
        ServerPlayer bob = login("Bob");
        ServerPlayer bot = login("Helper", botId("Helper"));
        // stats sets each player's wealth and three id and display-name pairs. The race and style
        // pairs feed the tallies below.
        stats(alice, 250_000, "human", "Human", "swordsman", "Swordsman", "pirate", "Pirate");
        stats(bob, 90_000, "human", "Human", "brawler", "Brawler", "marine", "Marine");
        // The bot has the largest wealth and a different race, but it is left out of the census
        // and the wealth table.
        stats(bot, 9_000_000, "giant", "Giant", "brawler", "Brawler", "pirate", "Pirate");
        ItemStack pouch = new ItemStack(item("mineminenomi", "belly_pouch", "Belly Pouch"), 2);
        ItemStack otherBag = new ItemStack(item("othermod", "belly_pouch", "Bag"), 1);
        CompoundTag belly = new CompoundTag();
        // Each pouch holds 10,000 belly in its tag. The othermod bag carries the same tag but is
        // not counted, because only the mineminenomi pouch is counted.
        belly.m_128356_("belly", 10_000);
        pouch.m_41751_(belly);
        otherBag.m_41751_(belly);
        alice.m_36327_().m_6836_(3, pouch);
        alice.m_150109_().f_35974_.set(0, otherBag);
        alice.m_150109_().f_35975_.set(1, pouch);
        tick200();
        NewsWorldData d = data();
        assertEquals(Map.of("Human", 2), d.raceTally());
        assertEquals(Map.of("Swordsman", 1, "Brawler", 1), d.styleTally());
        assertEquals(Map.of(alice.m_20148_(), 250_000L, bob.m_20148_(), 90_000L), d.playerWealth);
        assertEquals(40_000L, d.playerPouched.get(alice.m_20148_()));

        NewsClientData client = digest(alice);
        assertEquals(List.of(Map.entry("Human", 2)), client.census.races());
        // A wealth entry lists wealth, pouched belly and their total, ranked by total: Alice's
        // 250,000 + 40,000 = 290,000 comes first.
        assertEquals(List.of(new NewsLiveData.WealthEntry("Alice", 250_000, 40_000, 290_000),
                new NewsLiveData.WealthEntry("Bob", 90_000, 0, 90_000)), client.live.topWealth());
    }

    @Test
    void headlinesAreAnnouncedToEveryOnlinePlayer() {
        ServerPlayer alice = login("Alice");
        ServerPlayer bob = login("Bob");
        die(bob, alice);
        // The killer and the victim both receive the announcement.
        for (ServerPlayer p : List.of(alice, bob)) {
            // The announcement adds the news prefix and colour codes in front of the headline
            // text.
            assertEquals(List.of("§6[News] §cAlice slew Bob!"), p.receivedMessages().stream().map(Component::getString).toList());
        }
    }

    @Test
    void worldDataIsSavedAndLoadedBackWhole() {
        ServerPlayer alice = login("Alice");
        NewsWorldData d = data();
        // The code builds state across two days, so the saved tag holds a history bucket as well
        // as a fresh today.
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), alice);
        die(login("Bob"), alice);
        d.today.addPlayMillis(alice.m_20148_(), 1234);
        d.today.addFruitEaten("mineminenomi:mera_mera_no_mi", "Mera Mera no Mi");
        d.today.captureGdpBaselineIfNeeded(10, 20);
        // rollDay moves everything recorded so far into history. The kill, demographics and wealth
        // that follow belong to the new today and the world snapshot.
        d.rollDay(d.today.dayEpoch + 1);
        d.today.addKill(alice.m_20148_());
        d.updateDemographics(alice.m_20148_(), "human", "Human", "swordsman", "Swordsman", null, null);
        d.updateWealth(alice.m_20148_(), 500);
        d.updatePouched(alice.m_20148_(), 70);
        CompoundTag saved = d.m_7176_(new CompoundTag());

        // A new server built on the same files has to load the news data from disk.
        server.stop();
        server = new MinecraftServer(files);
        NewsWorldData loaded = data();
        // Comparing the whole tag after loading shows that nothing was lost or added by the save
        // and load.
        assertEquals(saved, loaded.m_7176_(new CompoundTag()));
        assertEquals(Map.of(alice.m_20148_(), 1), loaded.today.killsByPlayer);
        DailyBucket past = loaded.history.get(0);
        assertEquals(List.of(1, 1, 1, 1234L, 10L, 20L), List.of(past.playerKills, past.mobKills, past.deaths,
                past.playMillisByPlayer.get(alice.m_20148_()), past.gdpShopBaseline, past.gdpAuctionBaseline));
        assertEquals(List.of(Map.entry("Mera Mera no Mi", 1)), past.topFruits(1));
        assertEquals(List.of("Alice slew Bob!"), past.events.stream().map(e -> e.headline()).toList());
        assertEquals(Map.of("Human", 1), loaded.raceTally());
        assertEquals(Map.of("Swordsman", 1), loaded.styleTally());
        // Combined wealth is stored wealth plus pouched belly: 500 + 70 = 570.
        assertEquals(570L, loaded.combinedWealth(alice.m_20148_()));
    }

    @Test
    void newsCommandSendsTheDigestAndOpensTheScreen() throws Exception {
        ServerPlayer alice = login("Alice");
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), alice);
        // openNews returns the screen that opens after the command has sent the digest to the
        // client.
        assertInstanceOf(NewsScreen.class, openNews(alice));
        NewsClientData client = NewsClientData.get();
        assertTrue(client.hasData);
        // The single mob kill happened today, so the daily, weekly and monthly windows each count
        // it once.
        assertEquals(List.of(1, 1, 1), List.of(client.daily.mobKills, client.weekly.mobKills, client.monthly.mobKills));
        assertTrue(client.live.gdpAvailable());
        assertTrue(client.live.shipsAvailable());
    }

    @Test
    void liveSectionsFollowTheirSwitchesAndMods() throws Exception {
        ServerPlayer alice = login("Alice");
        UUID unranked = UUID.randomUUID();
        // Shop and auction sales of 100 and 20 appear as the GDP figures below, and the combined
        // value is their sum, 120.
        EconomyWorldData.get().recordShopSale(100);
        EconomyWorldData.get().recordAuctionSale(20);
        LorvanexBlackMarketBounties.getBountyManager().getAllBounties(server).put(alice.m_20148_(), 500);
        RankNames.configure("gold", "Gold Rank");
        EloWorldData.get(server).put(alice.m_20148_(), new PlayerEloRecord(1400, "gold"));
        // A player with no rank is shown as "Unranked", and with no known name by the first 8
        // characters of the UUID.
        EloWorldData.get(server).put(unranked, new PlayerEloRecord(1200, null));
        PositionManager.get().configure(new PositionConfig("warlord", "Warlord"));
        PositionManager.get().configure(new PositionConfig("fleet_admiral", "Fleet Admiral"));
        PositionHoldersData.get(server).addHolder("warlord", alice.m_20148_());
        // The position's holders are listed in the order they were added and joined with ", ". A
        // position with no holders is shown as "Vacant".
        PositionHoldersData.get(server).addHolder("warlord", unranked);
        TeamsWorldData.get().createTeam("Straw Hats", alice);
        Team strawHats = TeamsWorldData.get().getTeamByName("Straw Hats");
        strawHats.setPower(10, 20);
        ShipData sunny = new ShipData("Sunny", strawHats.getId());
        sunny.stats.wins = 2;
        ShipsWorldData.get().getAllShips().add(sunny);
        // A fleet with no owner is listed as "Unowned".
        ShipsWorldData.get().getAllFleets().add(new FleetData("Armada", null));
        // An unclaimed turf is listed with an empty owner and is not counted as owned.
        TurfWorldData.get().all().add(new TurfZone("Harbor", 32, dimension("overworld"), 5, 1));
        data().updateWealth(alice.m_20148_(), 300);

        NewsLiveData live = digest(alice).live;
        String prefix = unranked.toString().substring(0, 8);
        assertEquals(List.of(100L, 20L, 120L), List.of(live.gdpShop(), live.gdpAuction(), live.gdpCombined()));
        assertEquals(List.of(Map.entry("Alice", 500)), live.mostWanted());
        assertEquals(List.of(new NewsLiveData.EloEntry("Alice", 1400, "Gold Rank"),
                new NewsLiveData.EloEntry(prefix, 1200, "Unranked")), live.eloTop());
        assertTrue(live.positions().contains(new NewsLiveData.PositionEntry("Warlord", "Alice, " + prefix)));
        assertTrue(live.positions().contains(new NewsLiveData.PositionEntry("Fleet Admiral", "Vacant")));
        assertEquals(List.of(1, 1), List.of(live.shipCount(), live.fleetCount()));
        assertEquals(List.of(new NewsLiveData.FleetEntry("Armada", "Unowned", 0)), live.topFleets());
        assertEquals(List.of(new NewsLiveData.ShipEntry("Sunny", "Straw Hats", 2, 0)), live.topShips());
        assertEquals(List.of(1, 0), List.of(live.turfCount(), live.turfOwnedCount()));
        assertEquals(List.of(new NewsLiveData.TurfEntry("Harbor", "", 32, "overworld", 0, 5, 1)), live.turfs());
        assertEquals(List.of(new NewsLiveData.WealthEntry("Alice", 300, 0, 300)), live.topWealth());
        assertEquals(List.of(new NewsLiveData.TeamEntry("Straw Hats", 10, 20)), live.topTeams());

        List<ForgeConfigSpec.BooleanValue> switches = List.of(NewsConfig.TRACK_ECONOMY, NewsConfig.TRACK_BLACK_MARKET,
                NewsConfig.TRACK_ELO_TOP, NewsConfig.TRACK_POSITIONS_HELD, NewsConfig.TRACK_SHIPS, NewsConfig.TRACK_TURF,
                NewsConfig.TRACK_WEALTH, NewsConfig.TRACK_TEAMS_POWER);
        // With all eight switches off, every live section is empty, including teams and wealth.
        switches.forEach(sw -> set(sw, false));
        assertAllSectionsEmpty(digest(alice).live, true);
        switches.forEach(sw -> set(sw, true));
        // absent marks a mod as missing for its bridge. This empties the sections that depend on
        // that mod, but teams and wealth do not depend on these mods and still show data.
        absent("crafttaleeconomy", EconomyBridge.class);
        absent("ctbmbounty", BlackMarketBridge.class);
        absent("crafttaleelo", LorvaNexEloBridge.class);
        absent("crafttaleships", ShipsBridge.class);
        absent("ctturf", TurfBridge.class);
        assertAllSectionsEmpty(digest(alice).live, false);
    }

    /**
     * The flag says whether the team and wealth tables must also be empty. The other sections and
     * the three availability flags must be empty or false in both cases.
     */
    private static void assertAllSectionsEmpty(NewsLiveData live, boolean teamsAndWealthToo) {
        assertFalse(live.gdpAvailable());
        assertFalse(live.shipsAvailable());
        assertFalse(live.turfAvailable());
        for (List<?> section : List.of(live.mostWanted(), live.eloTop(), live.positions(), live.topFleets(),
                live.topShips(), live.turfs())) {
            assertTrue(section.isEmpty(), section.toString());
        }
        assertEquals(teamsAndWealthToo, live.topTeams().isEmpty());
        assertEquals(teamsAndWealthToo, live.topWealth().isEmpty());
    }

    @Test
    void screenShowsThreeEditionsOfSevenPagesWithEmptyStates() throws Exception {
        set(NewsConfig.TRACK_POSITIONS_HELD, false);
        ServerPlayer alice = login("Alice");
        Screen screen = openNews(alice);
        Map<String, List<String>> emptyStates = Map.of(
                "Front", List.of("Nothing to report yet."),
                "Market", List.of("No active bounties.", "Nothing to report yet."),
                "Fruits", List.of("Fruits Eaten This Period: 0", "Nobody's eaten a devil fruit yet."),
                "Almanac", List.of("Shop GDP Growth", "No wealth data yet.", "No data yet."),
                "Leaders", List.of("No Elo data yet.", "No positions configured."),
                "Ships", List.of("Ships registered: 0  Fleets: 0", "No fleets yet.", "No ships have fought yet."),
                "Teams", List.of("No teams yet.", "Held: 0 of 0", "No territories exist yet."));
        // Each edition's masthead starts with one of these prefixes, and its date follows the
        // prefix.
        Map<String, String> mastheads = Map.of("Daily", "Daily Edition -- ", "Weekly", "Weekly Recap -- week ending ",
                "Monthly", "Monthly Recap -- month ending ");
        // Every edition is checked with every page, so the order in which Map.of iterates does not
        // matter. Buttons are clicked by their label.
        for (String edition : mastheads.keySet()) {
            click(screen, edition);
            for (String page : emptyStates.keySet()) {
                click(screen, page);
                List<String> shown = texts(screen);
                assertTrue(shown.stream().anyMatch(s -> s.startsWith(mastheads.get(edition))), edition);
                assertTrue(shown.containsAll(emptyStates.get(page)), edition + " / " + page + ": " + shown);
            }
        }
    }

    @Test
    void refreshBringsFreshDataIntoTheOpenScreen() throws Exception {
        ServerPlayer alice = login("Alice");
        Screen screen = openNews(alice);
        assertEquals("0", statValue(screen, "Mob Kills"));
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), alice);
        // The open screen keeps showing the digest it received until a refresh, so the new kill is
        // not shown yet.
        assertEquals("0", statValue(screen, "Mob Kills"));
        click(screen, "Refresh");
        // Refresh updates the screen that is already open and does not replace it with a new one.
        assertSame(screen, Minecraft.m_91087_().f_91080_);
        assertEquals("1", statValue(screen, "Mob Kills"));
    }

    /** The value drawn in the stat cell above {@code label}. */
    static String statValue(Screen screen, String label) {
        List<GuiGraphics.Text> drawn = render(screen);
        GuiGraphics.Text l = drawn.stream().filter(t -> t.text().equals(label)).findFirst().orElseThrow();
        // The value is drawn at the same x as its label and 8 pixels above it. orElseThrow fails
        // the test if either text is missing.
        return drawn.stream().filter(t -> t.x() == l.x() && t.y() == l.y() - 8).findFirst().orElseThrow().text();
    }
}
