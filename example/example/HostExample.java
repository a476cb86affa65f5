/*
 * Runs CT News through one session in a single process. Step by step it marks the optional mods
 * loaded, constructs the mod, builds a server on the world map and seeds teams, bounties,
 * positions, ranks, ships, turf and sales. It then logs three players in and posts game events on
 * the Forge bus. Mixin handlers are called by reflection through inject and endClash. The client
 * screen is driven only through render and click, which find buttons by their drawn labels. The
 * world map is handed to both servers, and the second one reads today's news back in step 8.
 */
package example;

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
import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsWorldData;
import com.lorvanex.news.mixin.ClashLeaderboardMixin;
import com.lorvanex.news.mixin.ClashManagerMixin;
import com.lorvanex.news.mixin.TeamsWorldDataMixin;
import com.lorvanex.ships.data.FleetData;
import com.lorvanex.ships.data.ShipData;
import com.lorvanex.ships.data.ShipsWorldData;
import com.lorvanex.turf.data.TurfWorldData;
import com.lorvanex.turf.data.TurfZone;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.drqonic.crafttaleeconomy.data.world.EconomyWorldData;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * The host's part: loads CT News into a stand-in server, plays a short session on it and prints what the
 * mod did. Run with {@code mvn -q compile exec:exec}.
 */
public final class HostExample {

    /**
     * Mod ids marked loaded in step 1; the list holds six ids, matching the step title.
     */
    public static final List<String> OPTIONAL_MODS =
            List.of("crafttaleeconomy", "ctbmbounty", "crafttaleships", "ctturf", "crafttaleelo", "mineminenomi");

    public static void main(String[] args) throws Exception {
        step("1. Start: six optional mods loaded, CT News constructed, server started");
        // The flags are all set before the CtNews constructor runs, since that constructor makes
        // the integrations' registerIfPresent calls.
        for (String mod : OPTIONAL_MODS) ModList.get().setLoaded(mod, true);
        new CtNews();
        // Holds the saved data keyed by name. Both servers are built on this same map, which is
        // how today's news reaches the restarted server in step 8, where its sorted keys are
        // printed as the saved files.
        Map<String, byte[]> world = new HashMap<>();
        MinecraftServer server = new MinecraftServer(world);

        step("2. The other mods' data");
        TeamsWorldData teams = TeamsWorldData.get();
        // The null second argument founds a team with no player, unlike the Red Hair Pirates in
        // step 5, whom alice founds.
        teams.createTeam("Straw Hats", null);
        teams.createTeam("Marines", null);
        Team strawHats = teams.getTeamByName("Straw Hats");
        strawHats.setPower(42, 60);
        teams.getTeamByName("Marines").setPower(35, 80);
        // Bounties are put straight into the map getAllBounties returns for this server: Crocodile
        // 8,000, Arlong 3,000, Buggy 1,500. None of these names logs in; their ids come only from
        // uuid, and alice collects Buggy's in step 4.
        Map<UUID, Integer> bounties = LorvanexBlackMarketBounties.getBountyManager().getAllBounties(server);
        bounties.put(uuid("Crocodile"), 8_000);
        bounties.put(uuid("Buggy"), 1_500);
        bounties.put(uuid("Arlong"), 3_000);
        // Two positions and two rank names are configured by id and label. Bob becomes the
        // fleet_admiral holder after login, warlord has no holder until the event in step 4, and
        // diamond is the rank alice moves to there.
        PositionManager.get().configure(new PositionConfig("fleet_admiral", "Fleet Admiral"));
        PositionManager.get().configure(new PositionConfig("warlord", "Warlord"));
        RankNames.configure("gold", "Gold Rank");
        RankNames.configure("diamond", "Diamond Rank");
        ShipsWorldData ships = ShipsWorldData.get();
        // Two ships belong to the Straw Hats, with 5 of 6 and 3 of 7 battles won. The raft has a
        // null team, as does the Loners fleet that holds it, so owned and unowned entries are both
        // present.
        ShipData sunny = new ShipData("Thousand Sunny", strawHats.getId());
        sunny.stats.wins = 5;
        sunny.stats.battles = 6;
        ShipData merry = new ShipData("Going Merry", strawHats.getId());
        merry.stats.wins = 3;
        merry.stats.battles = 7;
        ShipData raft = new ShipData("Driftwood Raft", null);
        ships.getAllShips().addAll(List.of(sunny, merry, raft));
        FleetData grandFleet = new FleetData("Grand Fleet", strawHats.getId());
        grandFleet.shipIds.addAll(List.of(sunny.id, merry.id));
        FleetData loners = new FleetData("Loners", null);
        loners.shipIds.add(raft.id);
        ships.getAllFleets().addAll(List.of(grandFleet, loners));
        // Harbor is captured by the Straw Hats 3 * 3,600,000 = 10,800,000 ms before now, three
        // hours ago; Ash Fields in the nether is added without a capture.
        TurfZone harbor = new TurfZone("Harbor", 64, dimension("overworld"), 500, 100);
        harbor.capture(strawHats.getId(), "Straw Hats", System.currentTimeMillis() - 3 * 3_600_000L);
        TurfWorldData.get().all().addAll(List.of(harbor, new TurfZone("Ash Fields", 48, dimension("the_nether"), 800, 200)));
        // Sales of 120,000 in the shop and 45,000 at auction are recorded before any tick; a
        // further 30,000 shop sale follows the 200 ticks in step 4.
        EconomyWorldData.get().recordShopSale(120_000);
        EconomyWorldData.get().recordAuctionSale(45_000);

        step("3. Three players log in (Helper is a bot)");
        ServerPlayer alice = player(server, "Alice", uuid("Alice"));
        ServerPlayer bob = player(server, "Bob", uuid("Bob"));
        // Helper's id hashes the prefixed string LorvaNexBot:Helper, not the plain name that uuid
        // hashes for everyone else.
        ServerPlayer helper = player(server, "Helper",
                UUID.nameUUIDFromBytes("LorvaNexBot:Helper".getBytes(StandardCharsets.UTF_8)));
        // Only alice and bob get stats; helper has none. Alice has 250,000 belly as a human
        // swordsman pirate, and bob has 90,000 as a fishman brawler marine.
        stats(alice, 250_000, "human", "Human", "swordsman", "Swordsman", "pirate", "Pirate");
        stats(bob, 90_000, "fishman", "Fishman", "brawler", "Brawler", "marine", "Marine");
        Item pouch = item("mineminenomi", "belly_pouch", "Belly Pouch");
        ItemStack pouchStack = new ItemStack(pouch, 2);
        // The two-pouch stack carries a tag whose belly entry is 10,000, and it is placed on alice
        // before she logs in.
        CompoundTag pouchTag = new CompoundTag();
        pouchTag.m_128356_("belly", 10_000);
        pouchStack.m_41751_(pouchTag);
        alice.m_36327_().m_6836_(0, pouchStack);
        // All three log in only after alice's stats and pouch are in place; the Elo records and
        // Bob's position are added after the login.
        for (ServerPlayer p : List.of(alice, bob, helper)) server.m_6846_().login(p);
        EloWorldData elo = EloWorldData.get(server);
        // Alice gets 1420 with the gold rank id configured above, and bob gets 1310 with no rank.
        elo.put(alice.m_20148_(), new PlayerEloRecord(1420, "gold"));
        elo.put(bob.m_20148_(), new PlayerEloRecord(1310, null));
        PositionHoldersData.get(server).addHolder("fleet_admiral", bob.m_20148_());
        // Marks alice as logged in on the Minecraft instance whose current screen step 6 reads.
        Minecraft.m_91087_().loggedInAs = alice;
        System.out.println("Online: " + server.m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList());

        step("4. What the game posts");
        // 200 server ticks pass before any death or sale in this step is recorded.
        for (int i = 0; i < 200; i++) server.tickServer();
        EconomyWorldData.get().recordShopSale(30_000);
        // The three deaths reach the three branches of CtNews.onLivingDeath. Bob is a player
        // victim with a player killer, the zombie is a non-player victim with a player killer, and
        // alice is a player victim with no killer.
        die(bob, alice);
        die(new LivingEntity(server, UUID.randomUUID(), "Zombie"), bob);
        die(alice, null);
        ItemStack fruit = new ItemStack(item("mineminenomi", "gomu_gomu_no_mi", "Gomu Gomu no Mi"), 1);
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Pre(alice, fruit));
        MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(alice, fruit));
        // Bob's and alice's ids go to placeBounty with 5,000; then alice collects the Buggy bounty
        // seeded in step 2.
        LorvanexBlackMarketBounties.getBountyManager().placeBounty(server, bob.m_20148_(), alice.m_20148_(), 5_000);
        LorvanexBlackMarketBounties.getBountyManager().collectBounty(server, alice.m_20148_(), uuid("Buggy"));
        // Alice is passed with true for warlord, and bob with false for fleet_admiral, the
        // position he was made holder of after login.
        MinecraftForge.EVENT_BUS.post(new PositionHolderChangedEvent(server, "warlord", alice.m_20148_(), true));
        MinecraftForge.EVENT_BUS.post(new PositionHolderChangedEvent(server, "fleet_admiral", bob.m_20148_(), false));
        // Moves alice from gold, the rank in her Elo record, to the diamond rank id.
        MinecraftForge.EVENT_BUS.post(new RankChangedEvent(server, alice.m_20148_(), "diamond"));

        // Seen 0 prints every headline that today holds so far.
        printNews(server, 0);

        step("5. Mixin's part: teams and clashes");
        teams.createTeam("Red Hair Pirates", alice);
        // The empty-bodied subclasses are needed because inject searches the superclass's declared
        // methods. The create handler runs after createTeam. The remove handler runs before
        // removeTeam, while marines is still a team.
        inject(new TeamsWorldDataMixin() {}, "ctnews$onCreateTeam", "Red Hair Pirates", alice);
        Team marines = teams.getTeamByName("Marines");
        inject(new TeamsWorldDataMixin() {}, "ctnews$onRemoveTeam", marines);
        teams.removeTeam(marines);
        // Both clashes share one leaderboard. The first has a winner, so its recordWin handler
        // runs with alice and bob as survivors. The second passes a null winner and an empty list,
        // so endClash skips that handler.
        ClashLeaderboard leaderboard = new ClashLeaderboard();
        endClash(server, new ClashManager(leaderboard, true, List.of(alice.m_20148_(), bob.m_20148_())),
                leaderboard, strawHats.getId(), List.of(alice.m_20148_(), bob.m_20148_()));
        endClash(server, new ClashManager(leaderboard, false, List.of()), leaderboard, null, List.of());

        // 7 is taken as the number of headlines step 4 published. Events are kept newest first, so
        // skipping the last 7 prints only the headlines added in step 5.
        printNews(server, 7);

        step("6. Alice types /news");
        server.m_129892_().m_82094_().execute("news", alice.m_20203_());
        // Read once after the command; every later click and render uses this same object, and
        // step 7 checks whether it is still current.
        Screen screen = Minecraft.m_91087_().f_91080_;
        System.out.println("Open screen: " + screen.getClass().getSimpleName());
        // Each tab is clicked in the Daily edition and printed. Front is clicked again before the
        // two editions so that each edition is shown on its front page.
        for (String page : List.of("Front", "Market", "Fruits", "Almanac", "Leaders", "Ships", "Teams")) {
            click(screen, page);
            show("Daily / " + page, screen);
        }
        click(screen, "Front");
        for (String edition : List.of("Weekly", "Monthly")) {
            click(screen, edition);
            show(edition + " / Front", screen);
        }
        click(screen, "Daily");
        // Per the printed title, -1 moves the front page down one notch; step 7 sends 1 before
        // Refresh.
        screen.m_6050_(200, 200, -1);
        show("Daily / Front, scrolled down one notch", screen);

        step("7. Bob kills another mob, then Alice presses Refresh");
        // The skeleton's death adds a mob kill after the screen's data was sent, so the Front page
        // after Refresh can differ from the earlier one.
        die(new LivingEntity(server, UUID.randomUUID(), "Skeleton"), bob);
        screen.m_6050_(200, 200, 1);
        click(screen, "Refresh");
        // Prints whether the current screen is still the object read in step 6, since Refresh
        // should update the open screen rather than replace it.
        System.out.println("Same screen still open: " + (Minecraft.m_91087_().f_91080_ == screen));
        show("Daily / Front after Refresh", screen);

        step("Chat announcements");
        for (ServerPlayer p : List.of(alice, bob, helper)) {
            System.out.println(p.m_36316_().getName() + " received " + p.receivedMessages().size() + ":");
            p.receivedMessages().forEach(m -> System.out.println("  " + plain(m.getString())));
        }

        step("8. Save, restart on the saved world, read today's headlines back");
        // The first server is stopped before the second is built on the same map, so
        // NewsWorldData.get on the restarted server returns the saved data.
        server.stop();
        MinecraftServer restarted = new MinecraftServer(world);
        NewsWorldData data = NewsWorldData.get(restarted);
        System.out.println("Saved files: " + world.keySet().stream().sorted().toList());
        // The wealth figure is combinedWealth of the first player that topWealthByCombined(1)
        // returns, which ranks each player by wealth and pouched amounts summed. get(0) throws if
        // no wealth was recorded at all.
        System.out.println("Today after restart: " + data.today.playerKills + " player kills, " + data.today.deaths
                + " deaths, " + data.today.mobKills + " mob kills, " + data.today.events.size() + " headlines, "
                + data.history.size() + " past days, richest holds " + data.combinedWealth(data.topWealthByCombined(1).get(0)) + " Belly");
        data.today.events.forEach(e -> System.out.println("  [" + e.category().label + "] " + e.headline()));
        restarted.stop();
    }

    // ---- the game's and Mixin's parts ----

    /** Invokes a mixin handler on an instance of the mixin class, as the injected call would. */
    public static void inject(Object mixin, String handler, Object... args) throws Exception {
        // Searches the superclass because callers pass an anonymous subclass of the mixin. The
        // first method with the handler's name is used, so overloads are not told apart.
        for (Method m : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (!m.getName().equals(handler)) continue;
            m.setAccessible(true);
            // A CallbackInfo named after the handler, with false as its second argument, is
            // appended after the given arguments to fill an injected handler's trailing parameter.
            Object[] withCallback = java.util.Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = new CallbackInfo(handler, false);
            try {
                m.invoke(mixin, withCallback);
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so that callers see it instead of the
                // reflection wrapper.
                throw (Exception) e.getCause();
            }
            return;
        }
        // Reached only when no declared method has that name.
        throw new NoSuchMethodException(handler);
    }

    /**
     * Ends a clash as the mixed-in game would: ClashManagerMixin at the head of endClash (its
     * {@code @Shadow} field copied from the target), ClashLeaderboardMixin at the head of recordWin.
     */
    public static void endClash(MinecraftServer server, ClashManager manager, ClashLeaderboard leaderboard,
                                UUID winner, List<UUID> survivors) throws Exception {
        ClashManagerMixin managerMixin = new ClashManagerMixin() {};
        // The mixin instance's activeIsForsaken would otherwise keep its own value. The target's
        // private field is therefore read and copied into the mixin before the head handler runs.
        Field shadow = ClashManager.class.getDeclaredField("activeIsForsaken");
        Field mixinField = ClashManagerMixin.class.getDeclaredField("activeIsForsaken");
        shadow.setAccessible(true);
        mixinField.setAccessible(true);
        mixinField.set(managerMixin, shadow.get(manager));
        // The order follows the target: the head handler sees the clash before it ends, recordWin
        // is reached only when there is a winner, and manager.endClash runs last.
        inject(managerMixin, "ctnews$onEndClashHead", server, winner);
        if (winner != null) inject(new ClashLeaderboardMixin() {}, "ctnews$onRecordWin", winner, survivors);
        manager.endClash(server, winner);
    }

    public static void die(LivingEntity victim, Entity killer) {
        // killer may be null, as it is for alice's death in step 4.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
    }

    /** Prints the counters and the headlines published after the first {@code seen}. */
    private static void printNews(MinecraftServer server, int seen) {
        // Reads today afresh on each call, so later calls see the events added since.
        var today = NewsWorldData.get(server).today;
        System.out.println("Today: " + today.playerKills + " player kills, " + today.deaths + " deaths, "
                + today.mobKills + " mob kills, " + today.teamsCreated + " teams founded, " + today.clashesResolved + " clashes");
        List<String> fresh = today.events.stream().map(e -> "[" + e.category().label + "] " + e.headline()).toList();
        // Events are newest first, so the oldest seen entries sit at the end and subList drops
        // them. With 10 events and seen 7, the three newest print; a seen larger than the size
        // makes subList throw.
        fresh.subList(0, fresh.size() - seen).forEach(h -> System.out.println("  " + h));
    }

    // ---- the client's part ----

    /** Renders the screen and returns what it drew, formatting codes removed. */
    public static List<GuiGraphics.Text> render(Screen screen) {
        // A fresh GuiGraphics per call, so its texts hold only what this render drew.
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0f);
        // Each text passes through plain, so labels compare without § codes.
        return g.texts().stream().map(t -> new GuiGraphics.Text(plain(t.text()), t.x(), t.y())).toList();
    }

    /** Clicks the button whose label is drawn as {@code label}. */
    public static void click(Screen screen, String label) {
        // The first drawn text equal to the label wins; orElseThrow stops the run when the label
        // is not drawn.
        GuiGraphics.Text t = render(screen).stream().filter(x -> x.text().equals(label)).findFirst().orElseThrow();
        // Clicks at the label's x and 2 below its y, with 0 as the last argument.
        screen.m_6375_(t.x(), t.y() + 2, 0);
    }

    /**
     * Drops each § together with the character after it, so §eGold becomes Gold.
     */
    public static String plain(String s) { return s.replaceAll("§.", ""); }

    /**
     * Rows come out top to bottom because the TreeMap sorts by y. Within a row, texts go left to
     * right and empty strings are dropped, so Alice at x 10 and 3 at x 200 on one y print as Alice
     * | 3.
     */
    private static void show(String title, Screen screen) {
        System.out.println("--- " + title + " ---");
        // Page content starts under the two rows of tabs; rows at one height are joined.
        render(screen).stream().filter(t -> t.y() >= 100)
                .collect(Collectors.groupingBy(GuiGraphics.Text::y, java.util.TreeMap::new, Collectors.toList()))
                .forEach((y, row) -> System.out.println("  " + row.stream().sorted(Comparator.comparingInt(GuiGraphics.Text::x))
                        .map(GuiGraphics.Text::text).filter(s -> !s.isEmpty()).collect(Collectors.joining(" | "))));
    }

    // ---- setup ----

    private static void step(String title) { System.out.println("\n=== " + title + " ==="); }

    /**
     * Name-based UUID from the UTF-8 bytes, so the same name gives the same id on every run;
     * alice's player id equals uuid("Alice").
     */
    private static UUID uuid(String name) { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    /**
     * The player is not logged in until the login loop in step 3.
     */
    private static ServerPlayer player(MinecraftServer server, String name, UUID id) {
        return new ServerPlayer(server, new GameProfile(id, name));
    }

    /**
     * Registers the item under namespace:path in ForgeRegistries.ITEMS; both the pouch and the
     * fruit go under mineminenomi.
     */
    public static Item item(String namespace, String path, String name) {
        Item item = new Item(name);
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    /**
     * Dimension keys use the minecraft namespace, here overworld and the_nether.
     */
    public static ResourceKey<?> dimension(String path) { return new ResourceKey<>(new ResourceLocation("minecraft", path)); }

    /**
     * Each Title pairs an id with its label; the filled Stats are attached under
     * EntityStatsCapability.INSTANCE.
     */
    public static void stats(ServerPlayer p, long belly, String race, String raceLabel, String style, String styleLabel,
                              String faction, String factionLabel) {
        IEntityStats.Stats s = new IEntityStats.Stats();
        s.belly = belly;
        s.race = new IEntityStats.Title(race, raceLabel);
        s.fightingStyle = new IEntityStats.Title(style, styleLabel);
        s.faction = new IEntityStats.Title(faction, factionLabel);
        p.attachCapability(EntityStatsCapability.INSTANCE, s);
    }
}
