/*
 * Draws a fixed-size parchment news panel whose content is read from the NewsClientData singleton
 * on every frame, so the screen itself keeps only layout and navigation state. m_7856_ centres the
 * panel and adds an edition row and a page row of buttons; their callbacks change the edition or
 * page, reset the shared scroll offset and relabel the tabs. m_88315_ paints the paper and
 * masthead, then hands off to one page renderer, which sets listTop before drawing its clipped
 * list and scrollbar. m_6050_ rebuilds the current page's content height and clamps the same
 * scroll offset. Refresh only sends a request packet; new data appears on a later frame.
 */
package com.lorvanex.news.client.gui;

import com.lorvanex.news.client.NewsClientData;
import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.data.DailyBucket;
import com.lorvanex.news.data.NewsCategory;
import com.lorvanex.news.data.NewsCensus;
import com.lorvanex.news.data.NewsEvent;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.news.network.C2SRefreshNewsPacket;
import com.lorvanex.news.network.NewsNetworking;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * CT News screen: a single parchment panel with a masthead, an edition
 * selector (Daily / Weekly / Monthly) and a second row of page tabs under it:
 *
 *   Front        -- period stats and the headline feed
 *   Market       -- bounties (placed/collected), the live Most Wanted board
 *                   and black-market events
 *   Fruits       -- fruits eaten this period, top fruits of the period and
 *                   devil fruit events
 *   Almanac      -- economy growth, wealth standings and demographics
 *   Leaders      -- Elo leaderboard and positions held
 *   Ships        -- fleet overview, biggest fleets and most successful ships
 *   Teams        -- team power rankings and territory control
 *
 * Live sections populate when their optional mod is installed; otherwise an
 * empty-state line explains what's missing.
 */
public class NewsScreen extends Screen {

    // Parchment palette.
    private static final int PAPER_TOP      = 0xFFEDE0C8;
    private static final int PAPER_BOTTOM   = 0xFFD9C79E;
    private static final int PAPER_BORDER   = 0xFF3B2A18;
    private static final int PAPER_BORDER_INNER = 0xFF7A5C34;
    /**
     * Every colour here is ARGB with full alpha, so text and fills draw opaque over the gradient.
     */
    private static final int INK            = 0xFF2B1D0F;
    private static final int INK_FADED      = 0xFF5B4A32;
    private static final int DIVIDER        = 0xFF7A5C34;
    // Translucent fills for alternating feed rows, stat cells and scrollbar tracks.
    private static final int ROW_ALT        = 0x14000000;
    /**
     * Black at alpha 0x33 (about 20%) for stat cells and scrollbar tracks; ROW_ALT uses alpha 0x14
     * (about 8%), so alternate feed rows are only faintly shaded.
     */
    private static final int STAT_BG        = 0x33000000;

    /**
     * The panel never resizes; every other position is an offset from left/top inside this 480 by
     * 300 box.
     */
    private static final int PANEL_W = 480;
    private static final int PANEL_H = 300;

    // ---- Edition (which timeframe) -----------------------------------------

    private enum Edition { DAILY, WEEKLY, MONTHLY }

    /**
     * Instance field, so each new screen opens on the Daily edition and the Front page.
     */
    private Edition edition = Edition.DAILY;

    /** Second-level navigation -- a page tab on the paper. */
    private enum Page { FRONT, BLACK_MARKET, DEVIL_FRUITS, ALMANAC, LEADERS, SHIPS, TEAMS }

    private Page page = Page.FRONT;

    /** Scroll offset (pixels) for whichever scrolled list the current page
     *  uses. The Leaders, Ships, and Teams pages use their own line lists,
     *  all on the same scroller. */
    private int scroll = 0;

    /** Top-left corner of the paper panel, set in init. */
    private int left;
    private int top;

    /**
     * The list rectangle used for clipping, row culling and the scrollbar. The left, right and
     * bottom edges are fixed in m_7856_, but listTop is rewritten by each page renderer on each
     * frame because each page has a different header height; m_6050_ reads whatever value the last
     * rendered page left here.
     */
    private int listTop;
    private int listBottom;
    private int listLeft;
    private int listRight;

    // ---- Edition tabs -------------------------------------------------------

    private Button dailyTab;
    /**
     * Kept as fields only so updateTabStyles can relabel them after a switch.
     */
    private Button weeklyTab;
    private Button monthlyTab;
    private Button refreshButton;

    // ---- Page tabs ----------------------------------------------------------

    private Button frontTab;
    private Button marketTab;
    private Button fruitsTab;
    private Button almanacTab;
    private Button leadersTab;
    private Button shipsTab;
    private Button teamsTab;

    public NewsScreen() {
        super(Component.m_237113_("CT News"));
    }

    @Override
    protected void m_7856_() {
        // Centres the panel, e.g. (854 - 480) / 2 = 187 for left.
        this.left = (this.f_96543_ - PANEL_W) / 2;
        this.top  = (this.f_96544_ - PANEL_H) / 2;

        // The edition row sits at top + 34, just below the masthead divider at top + 30. Its three
        // 84-wide tabs are spaced at an 88 px pitch, starting 16, 104 and 192 px in.
        int editionY = top + 34;
        int tabW = 84, tabH = 14;
        dailyTab = m_142416_(Button.m_253074_(Component.m_237113_("Daily"), b -> switchEdition(Edition.DAILY))
                .m_252987_(left + 16, editionY, tabW, tabH).m_253136_());
        weeklyTab = m_142416_(Button.m_253074_(Component.m_237113_("Weekly"), b -> switchEdition(Edition.WEEKLY))
                .m_252987_(left + 16 + tabW + 4, editionY, tabW, tabH).m_253136_());
        monthlyTab = m_142416_(Button.m_253074_(Component.m_237113_("Monthly"), b -> switchEdition(Edition.MONTHLY))
                .m_252987_(left + 16 + (tabW + 4) * 2, editionY, tabW, tabH).m_253136_());
        // Refresh is right-aligned: it starts 76 px from the right edge and, being 60 wide, ends
        // 16 px inside it.
        refreshButton = m_142416_(Button.m_253074_(Component.m_237113_("Refresh"), b -> requestRefresh())
                .m_252987_(left + PANEL_W - 76, editionY, 60, tabH).m_253136_());

        // Page tabs sit one row lower (14 high plus 4 gap) at a 64 px pitch; the seventh starts
        // 400 px in and ends at 460, inside the 480 panel.
        int pageY = editionY + tabH + 4;
        int pageTabW = 60;
        frontTab = m_142416_(Button.m_253074_(Component.m_237113_("Front"), b -> switchPage(Page.FRONT))
                .m_252987_(left + 16, pageY, pageTabW, tabH).m_253136_());
        marketTab = m_142416_(Button.m_253074_(Component.m_237113_("Market"), b -> switchPage(Page.BLACK_MARKET))
                .m_252987_(left + 16 + (pageTabW + 4), pageY, pageTabW, tabH).m_253136_());
        fruitsTab = m_142416_(Button.m_253074_(Component.m_237113_("Fruits"), b -> switchPage(Page.DEVIL_FRUITS))
                .m_252987_(left + 16 + (pageTabW + 4) * 2, pageY, pageTabW, tabH).m_253136_());
        almanacTab = m_142416_(Button.m_253074_(Component.m_237113_("Almanac"), b -> switchPage(Page.ALMANAC))
                .m_252987_(left + 16 + (pageTabW + 4) * 3, pageY, pageTabW, tabH).m_253136_());
        leadersTab = m_142416_(Button.m_253074_(Component.m_237113_("Leaders"), b -> switchPage(Page.LEADERS))
                .m_252987_(left + 16 + (pageTabW + 4) * 4, pageY, pageTabW, tabH).m_253136_());
        shipsTab = m_142416_(Button.m_253074_(Component.m_237113_("Ships"), b -> switchPage(Page.SHIPS))
                .m_252987_(left + 16 + (pageTabW + 4) * 5, pageY, pageTabW, tabH).m_253136_());
        teamsTab = m_142416_(Button.m_253074_(Component.m_237113_("Teams"), b -> switchPage(Page.TEAMS))
                .m_252987_(left + 16 + (pageTabW + 4) * 6, pageY, pageTabW, tabH).m_253136_());

        // listTop is deliberately not set here, because it depends on the page being drawn.
        this.listLeft = left + 16;
        this.listRight = left + PANEL_W - 16;
        this.listBottom = top + PANEL_H - 16;

        // Must run after every tab button has been assigned, since it dereferences all of them.
        updateTabStyles();
    }

    private void switchEdition(Edition e) {
        this.edition = e;
        // The old offset belongs to a different list and could exceed the new list's range, so it
        // starts again from the top.
        this.scroll = 0;
        updateTabStyles();
    }

    private void switchPage(Page p) {
        this.page = p;
        this.scroll = 0;
        updateTabStyles();
    }

    /**
     * The selected edition tab and the selected page tab get the §l§6 (bold, gold) formatting
     * prefix; every other tab shows its plain label.
     */
    private void updateTabStyles() {
        dailyTab.m_93666_(Component.m_237113_(edition == Edition.DAILY ? "§l§6Daily" : "Daily"));
        weeklyTab.m_93666_(Component.m_237113_(edition == Edition.WEEKLY ? "§l§6Weekly" : "Weekly"));
        monthlyTab.m_93666_(Component.m_237113_(edition == Edition.MONTHLY ? "§l§6Monthly" : "Monthly"));
        frontTab.m_93666_(Component.m_237113_(page == Page.FRONT ? "§l§6Front" : "Front"));
        marketTab.m_93666_(Component.m_237113_(page == Page.BLACK_MARKET ? "§l§6Market" : "Market"));
        fruitsTab.m_93666_(Component.m_237113_(page == Page.DEVIL_FRUITS ? "§l§6Fruits" : "Fruits"));
        almanacTab.m_93666_(Component.m_237113_(page == Page.ALMANAC ? "§l§6Almanac" : "Almanac"));
        leadersTab.m_93666_(Component.m_237113_(page == Page.LEADERS ? "§l§6Leaders" : "Leaders"));
        shipsTab.m_93666_(Component.m_237113_(page == Page.SHIPS ? "§l§6Ships" : "Ships"));
        teamsTab.m_93666_(Component.m_237113_(page == Page.TEAMS ? "§l§6Teams" : "Teams"));
    }

    private void requestRefresh() {
        // Nothing changes locally here; the screen only sees the result when NewsClientData is
        // updated and the next frame reads it.
        NewsNetworking.CHANNEL.sendToServer(new C2SRefreshNewsPacket());
    }

    /** Hook for when fresh data arrives. */
    public void onDataRefreshed() { /* render pulls from NewsClientData each frame */ }

    // ---- Rendering ---------------------------------------------------------

    /** The bucket for the currently-selected edition. */
    private DailyBucket currentBucket() {
        // The result can be null for the chosen edition; m_88315_ and m_6050_ both check for that
        // before using it.
        NewsClientData cache = NewsClientData.get();
        return switch (edition) {
            case DAILY -> cache.daily;
            case WEEKLY -> cache.weekly;
            case MONTHLY -> cache.monthly;
        };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Paint order matters: background, paper, masthead, then super draws the buttons on top of
        // the paper, and page content is drawn last.
        this.m_280273_(g);
        drawPanel(g);
        drawMasthead(g);

        super.m_88315_(g, mouseX, mouseY, partialTick);

        DailyBucket bucket = currentBucket();
        // Until data arrives, only the placeholder is drawn, and the early return means no
        // renderer touches listTop. This gate applies even to the Leaders, Ships and Teams pages,
        // which read live data rather than the bucket.
        if (!NewsClientData.get().hasData || bucket == null) {
            g.m_280137_(f_96547_, "Loading today's paper...", left + PANEL_W / 2, top + 90, INK_FADED);
            return;
        }

        switch (page) {
            case FRONT -> renderFrontPage(g, bucket, mouseX, mouseY);
            case BLACK_MARKET -> renderBlackMarketPage(g, bucket, mouseX, mouseY);
            case DEVIL_FRUITS -> renderDevilFruitsPage(g, bucket, mouseX, mouseY);
            case ALMANAC -> renderAlmanacPage(g, bucket);
            case LEADERS -> renderLeadersPage(g, mouseX, mouseY);
            case SHIPS -> renderShipsPage(g, mouseX, mouseY);
            case TEAMS -> renderTeamsPage(g, mouseX, mouseY);
        }
    }

    // ---- Page renderers ----------------------------------------------------

    /** Front page: top stats for the period, then the headline feed. */
    private void renderFrontPage(GuiGraphics g, DailyBucket bucket, int mouseX, int mouseY) {
        // Eight cells in four columns give two rows at a 22 px pitch, ending at y + 40. listTop =
        // y + 48 leaves an 8 px gap before the feed.
        int y = top + 70;
        drawStatBlock(g, y, new String[][] {
                {"Player Kills", String.valueOf(bucket.playerKills)},
                {"Deaths", String.valueOf(bucket.deaths)},
                {"Mob Kills", String.valueOf(bucket.mobKills)},
                {"Playtime", formatDuration(bucket.playTimeMillis)},
                {"Teams Founded", String.valueOf(bucket.teamsCreated)},
                {"Clashes", String.valueOf(bucket.clashesResolved)},
                {"Positions Claimed", String.valueOf(bucket.positionsClaimed)},
                {"Promotions", String.valueOf(bucket.rankPromotions)}
        });
        listTop = y + 48;
        // The feed is capped at maxShown() before drawing; m_6050_ applies the same cap so
        // scrolling stops at the last drawn row.
        drawFeed(g, bucket.events.stream().limit(maxShown()).toList(), mouseX, mouseY);
    }

    /** Black market: bounty activity for the period plus the live Most Wanted. */
    private void renderBlackMarketPage(GuiGraphics g, DailyBucket bucket, int mouseX, int mouseY) {
        int y = top + 70;
        // Four cells in four columns make a single 18 px row, so the board below can start at y +
        // 26.
        drawStatBlock(g, y, new String[][] {
                {"Bounties Placed", String.valueOf(bucket.bountiesPlaced)},
                {"Belly Placed", String.format("%,d", bucket.bountyBellyPlaced)},
                {"Bounties Collected", String.valueOf(bucket.bountiesCollected)},
                {"Belly Collected", String.format("%,d", bucket.bountyBellyCollected)}
        }, 4);

        // Live Most Wanted board, drawn above the feed (not scrolled).
        int wantedY = y + 26;
        g.m_280056_(f_96547_, "§l§0Most Wanted", listLeft, wantedY, INK, false);
        // The board is drawn unclipped with every entry the live data returns, so its length
        // pushes the feed's listTop down.
        List<Map.Entry<String, Integer>> wanted = NewsClientData.get().live.mostWanted();
        if (wanted.isEmpty()) {
            g.m_280056_(f_96547_, "§7No active bounties.", listLeft, wantedY + 10, INK_FADED, false);
        } else {
            int wy = wantedY + 10;
            int rank = 1;
            for (Map.Entry<String, Integer> e : wanted) {
                g.m_280056_(f_96547_, "§7" + rank + ". §r" + e.getKey() + " §6- " + String.format("%,d", e.getValue())
                        + " Belly", listLeft, wy, INK, false);
                wy += 9;
                rank++;
            }
        }

        // max(1, size) reserves one row for the "No active bounties" line. Three entries give
        // wantedY + 10 + 27 + 6 = wantedY + 43; an empty board gives wantedY + 25.
        listTop = wantedY + 10 + Math.max(1, wanted.size()) * 9 + 6;
        // The filter runs before the limit, so the maxShown cap counts only black-market events.
        List<NewsEvent> events = bucket.events.stream()
                .filter(e -> e.category() == NewsCategory.BLACKMARKET)
                .limit(maxShown()).toList();
        drawFeed(g, events, mouseX, mouseY);
    }

    /** Devil fruits: consumption for the period plus the period's devil fruit events. */
    private void renderDevilFruitsPage(GuiGraphics g, DailyBucket bucket, int mouseX, int mouseY) {
        int y = top + 70;
        // Total across every fruit key in the bucket, not only the five shown on the board below.
        int totalEaten = bucket.fruitsEatenByKey.values().stream().mapToInt(Integer::intValue).sum();
        g.m_280056_(f_96547_, "§l§0Fruits Eaten This Period: §r" + totalEaten, listLeft, y, INK, false);

        // Top Fruits of the period -- a ranked board like the Most Wanted one.
        int boardY = y + 12;
        g.m_280056_(f_96547_, "§l§0Top Fruits", listLeft, boardY, INK, false);
        List<Map.Entry<String, Integer>> topFruits = bucket.topFruits(5);
        if (topFruits.isEmpty()) {
            g.m_280056_(f_96547_, "§7Nobody's eaten a devil fruit yet.", listLeft, boardY + 10, INK_FADED, false);
        } else {
            int fy = boardY + 10;
            int rank = 1;
            for (Map.Entry<String, Integer> e : topFruits) {
                g.m_280056_(f_96547_, "§7" + rank + ". §r" + e.getKey() + " §7x" + e.getValue(),
                        listLeft, fy, INK, false);
                fy += 9;
                rank++;
            }
        }

        // Same height rule as the Most Wanted board: one reserved row when empty, otherwise 9 px
        // per entry, plus a 6 px gap.
        listTop = boardY + 10 + Math.max(1, topFruits.size()) * 9 + 6;
        List<NewsEvent> events = bucket.events.stream()
                .filter(e -> e.category() == NewsCategory.DEVILFRUIT)
                .limit(maxShown()).toList();
        drawFeed(g, events, mouseX, mouseY);
    }

    /** Almanac: GDP growth split by economy source, wealth standings, and
     *  demographics -- all fixed-size blocks, so no scrolling here. */
    private void renderAlmanacPage(GuiGraphics g, DailyBucket bucket) {
        int y = top + 70;
        g.m_280056_(f_96547_, "§l§0Economy", listLeft, y, INK, false);
        NewsLiveData live = NewsClientData.get().live;
        // Growth is the live total minus the bucket's stored baseline, e.g. 12,500 - 10,000 =
        // 2,500. A negative shop baseline forces all three figures to 0 even when the economy data
        // is available.
        boolean gdpKnown = live.gdpAvailable() && bucket.gdpShopBaseline >= 0;
        long shopGrowth = gdpKnown ? live.gdpShop() - bucket.gdpShopBaseline : 0;
        long auctionGrowth = gdpKnown ? live.gdpAuction() - bucket.gdpAuctionBaseline : 0;
        long combinedGrowth = shopGrowth + auctionGrowth;
        int statY = y + 10;
        // The block and the message take different heights, but wealthY is statY + 26 either way,
        // so the sections below do not shift.
        if (!live.gdpAvailable()) {
            g.m_280056_(f_96547_, "§7Craft Tale Economy not installed.", listLeft, statY, INK_FADED, false);
        } else {
            drawStatBlock(g, statY, new String[][] {
                    {"Shop GDP Growth", String.format("%,d", shopGrowth)},
                    {"Auction GDP Growth", String.format("%,d", auctionGrowth)},
                    {"Combined Growth", String.format("%,d", combinedGrowth)}
            }, 3);
        }

        // Wealth board sits below the stat block.
        int wealthY = statY + 26;
        g.m_280056_(f_96547_, "§l§0Wealth §7(live + pouched)", listLeft, wealthY, INK, false);
        int wealthListY = wealthY + 10;
        // All entries are checked for emptiness, but at most five are drawn.
        List<NewsLiveData.WealthEntry> topWealth = live.topWealth();
        if (topWealth.isEmpty()) {
            g.m_280056_(f_96547_, "§7No wealth data yet.", listLeft, wealthListY, INK_FADED, false);
            // The empty message advances the cursor one row, so the gap above Demographics matches
            // a one-entry board.
            wealthListY += 9;
        } else {
            int wy = wealthListY;
            int rank = 1;
            for (NewsLiveData.WealthEntry e : topWealth.stream().limit(5).toList()) {
                g.m_280056_(f_96547_, "§7" + rank + ". §r" + e.name() + " §6- " + String.format("%,d", e.combined())
                        + " Belly §7(" + String.format("%,d", e.live()) + " live / "
                        + String.format("%,d", e.pouched()) + " pouched)", listLeft, wy, INK, false);
                wy += 9;
                rank++;
            }
            wealthListY = wy;
        }

        int demoY = wealthListY + 6;
        g.m_280056_(f_96547_, "§l§0Demographics", listLeft, demoY, INK, false);
        NewsCensus census = NewsClientData.get().census;
        // Three equal columns, with integer division: (448) / 3 = 149, so the columns start at 0,
        // 149 and 298 px.
        int colW = (listRight - listLeft) / 3;
        int colY = demoY + 12;
        drawCensusColumn(g, listLeft, colY, "Races", census.races());
        drawCensusColumn(g, listLeft + colW, colY, "Fighting Styles", census.styles());
        drawCensusColumn(g, listLeft + colW * 2, colY, "Factions", census.factions());
    }

    /**
     * Draws a column heading (§n, underlined) and up to six "key (count)" rows, in the order the
     * census list supplies.
     */
    private void drawCensusColumn(GuiGraphics g, int x, int y, String title,
                                  List<Map.Entry<String, Integer>> entries) {
        g.m_280056_(f_96547_, "§n" + title, x, y, INK, false);
        if (entries.isEmpty()) {
            g.m_280056_(f_96547_, "§7No data yet.", x, y + 10, INK_FADED, false);
        } else {
            int cy = y + 10;
            int shown = 0;
            for (Map.Entry<String, Integer> e : entries) {
                if (shown >= 6) break; // keep the blocks a fixed, tidy height
                g.m_280056_(f_96547_, e.getKey() + " §7(" + e.getValue() + ")", x, cy, INK, false);
                cy += 9;
                shown++;
            }
        }
    }

    /** Leaders: the Elo leaderboard plus who holds each position,
     *  as one continuously-scrollable line list. */
    private void renderLeadersPage(GuiGraphics g, int mouseX, int mouseY) {
        // No stats sit above this list, so it starts directly under the tabs and the whole page
        // scrolls.
        this.listTop = top + 70;
        NewsLiveData live = NewsClientData.get().live;
        drawLeaderList(g, buildLeaderLines(live), mouseX, mouseY);
    }

    /**
     * Rebuilt from scratch on every call. Both rendering and m_6050_ call this same builder, so
     * the drawn height and the scroll range always agree.
     */
    private List<LeaderLine> buildLeaderLines(NewsLiveData live) {
        List<LeaderLine> lines = new ArrayList<>();
        lines.add(new LeaderLine("§l§0Elo Leaderboard", true));
        List<NewsLiveData.EloEntry> eloTop = live.eloTop();
        if (eloTop.isEmpty()) {
            lines.add(new LeaderLine("§7No Elo data yet.", false));
        } else {
            int rank = 1;
            for (NewsLiveData.EloEntry e : eloTop) {
                lines.add(new LeaderLine("§7" + rank + ". §r" + e.name() + " §6- " + e.elo()
                        + " Elo §7(" + e.rank() + ")", false));
                rank++;
            }
        }

        // An empty line serves as a 10 px spacer between sections.
        lines.add(new LeaderLine("", false));
        lines.add(new LeaderLine("§l§0Positions Held", true));
        List<NewsLiveData.PositionEntry> positions = live.positions();
        if (positions.isEmpty()) {
            lines.add(new LeaderLine("§7No positions configured.", false));
        } else {
            for (NewsLiveData.PositionEntry p : positions) {
                lines.add(new LeaderLine("§r" + p.position() + ": §7" + p.holders(), false));
            }
        }
        return lines;
    }

    /** Ships: fleets ranked by ship count, and ships ranked by battle wins. */
    private void renderShipsPage(GuiGraphics g, int mouseX, int mouseY) {
        this.listTop = top + 70;
        NewsLiveData live = NewsClientData.get().live;
        drawLeaderList(g, buildShipsLines(live), mouseX, mouseY);
    }

    private List<LeaderLine> buildShipsLines(NewsLiveData live) {
        List<LeaderLine> lines = new ArrayList<>();
        // Without ship data, the page is a single line, so m_6050_ computes a range of 0 and the
        // page never scrolls.
        if (!live.shipsAvailable()) {
            lines.add(new LeaderLine("§7LorvaNex Ships not installed.", false));
            return lines;
        }

        lines.add(new LeaderLine("§l§0Fleet Overview", true));
        lines.add(new LeaderLine("§rShips registered: §7" + live.shipCount()
                + "  §rFleets: §7" + live.fleetCount(), false));

        lines.add(new LeaderLine("", false));
        lines.add(new LeaderLine("§l§0Biggest Fleets", true));
        List<NewsLiveData.FleetEntry> topFleets = live.topFleets();
        if (topFleets.isEmpty()) {
            lines.add(new LeaderLine("§7No fleets yet.", false));
        } else {
            int rank = 1;
            for (NewsLiveData.FleetEntry e : topFleets) {
                lines.add(new LeaderLine("§7" + rank + ". §r" + e.name() + " §7(" + e.teamName()
                        + ") §6- " + e.shipCount() + (e.shipCount() == 1 ? " ship" : " ships"), false));
                rank++;
            }
        }

        lines.add(new LeaderLine("", false));
        lines.add(new LeaderLine("§l§0Most Successful Ships", true));
        List<NewsLiveData.ShipEntry> topShips = live.topShips();
        if (topShips.isEmpty()) {
            lines.add(new LeaderLine("§7No ships have fought yet.", false));
        } else {
            int rank = 1;
            for (NewsLiveData.ShipEntry e : topShips) {
                lines.add(new LeaderLine("§7" + rank + ". §r" + e.name() + " §7(" + e.teamName()
                        + ") §6- " + e.wins() + " wins §7/ " + e.battles() + " battles", false));
                rank++;
            }
        }
        return lines;
    }

    /** Teams: team power rankings plus current territory control. */
    private void renderTeamsPage(GuiGraphics g, int mouseX, int mouseY) {
        this.listTop = top + 70;
        NewsLiveData live = NewsClientData.get().live;
        drawLeaderList(g, buildTeamsLines(live), mouseX, mouseY);
    }

    private List<LeaderLine> buildTeamsLines(NewsLiveData live) {
        List<LeaderLine> lines = new ArrayList<>();
        lines.add(new LeaderLine("§l§0Top Teams by Power", true));
        List<NewsLiveData.TeamEntry> topTeams = live.topTeams();
        if (topTeams.isEmpty()) {
            lines.add(new LeaderLine("§7No teams yet.", false));
        } else {
            int rank = 1;
            for (NewsLiveData.TeamEntry e : topTeams) {
                lines.add(new LeaderLine("§7" + rank + ". §r" + e.name() + " §6- " + e.power()
                        + "/" + e.maxPower() + " power", false));
                rank++;
            }
        }

        // The Territories heading and its rows are added only when turf data is available;
        // otherwise the page ends after the team rankings.
        if (live.turfAvailable()) {
            lines.add(new LeaderLine("", false));
            lines.add(new LeaderLine("§l§0Territories", true));
            lines.add(new LeaderLine("§rHeld: §7" + live.turfOwnedCount()
                    + " of " + live.turfCount(), false));
            List<NewsLiveData.TurfEntry> turfs = live.turfs();
            if (turfs.isEmpty()) {
                lines.add(new LeaderLine("§7No territories exist yet.", false));
            } else {
                for (NewsLiveData.TurfEntry e : turfs) {
                    // A non-positive heldSinceMillis drops the suffix. Because elapsed time is
                    // taken from the wall clock on every build, the label advances while the
                    // screen is open.
                    String held = e.heldSinceMillis() > 0
                            ? " §8(held " + shortDuration(System.currentTimeMillis() - e.heldSinceMillis()) + ")" : "";
                    // An empty owner string marks the territory unclaimed, and the held suffix is
                    // not shown for it.
                    lines.add(e.owner().isEmpty()
                            ? new LeaderLine("§r" + e.name() + " §8[" + e.dimension()
                            + "] §7- §8unclaimed", false)
                            : new LeaderLine("§r" + e.name() + " §8[" + e.dimension()
                            + "] §7- §b" + e.owner() + held, false));
                }
            }
        }
        return lines;
    }

    /** One row of a scrolled leader-style list; {@code header} marks a
     *  section heading. */
    private record LeaderLine(String text, boolean header) {}

    /** Draws a scrolled line list (Leaders / Ships / Teams pages). */
    private void drawLeaderList(GuiGraphics g, List<LeaderLine> lines, int mouseX, int mouseY) {
        // Drawing is bracketed by m_280588_ on the list rectangle and m_280618_; the two calls
        // must stay paired, and the scrollbar is drawn after the second.
        g.m_280588_(listLeft, listTop, listRight, listBottom);
        int rowH = 10;
        int y = listTop - scroll;
        for (LeaderLine line : lines) {
            // A row is drawn if any part of it overlaps the view, and the clip trims the rest.
            // With listTop 100 and scroll 15, the first row at y = 85 is skipped (85 + 10 < 100),
            // while the second, at y = 95, is drawn partly hidden.
            if (y + rowH >= listTop && y <= listBottom) {
                g.m_280056_(f_96547_, line.text(), listLeft, y, INK, false);
            }
            y += rowH;
        }
        g.m_280618_();
        // The content height assumes the same 10 px row used above.
        drawScrollbar(g, lines.size() * rowH, listBottom - listTop);
    }

    /**
     * A block of stat cells: a value above a faded label, laid out in a
     * fixed column grid. {@code cells[i][0]} = label,
     * {@code cells[i][1]} = value.
     */
    private void drawStatBlock(GuiGraphics g, int y, String[][] cells) {
        // Four columns by default; the Market and Almanac pages pass their own counts.
        drawStatBlock(g, y, cells, 4);
    }

    private void drawStatBlock(GuiGraphics g, int y, String[][] cells, int columns) {
        int x = left + 16;
        // Cell width is 448 / columns: 112 for four columns and 149 for three. Each fill is 4 px
        // narrower, leaving a gutter.
        int blockW = (PANEL_W - 32) / columns;
        for (int i = 0; i < cells.length; i++) {
            int col = i % columns;
            int row = i / columns;
            int cx = x + col * blockW;
            // Rows step 22 px while cells are 18 high. The value sits at +2 and the faded label at
            // +10 within each cell.
            int cy = y + row * 22;
            g.m_280509_(cx, cy, cx + blockW - 4, cy + 18, STAT_BG);
            g.m_280056_(f_96547_, cells[i][1], cx + 4, cy + 2, INK, false);
            g.m_280056_(f_96547_, "§7" + cells[i][0], cx + 4, cy + 10, INK_FADED, false);
        }
    }

    /** Formats a millisecond duration as "Xh Ym" for the period stat block. */
    private static String formatDuration(long millis) {
        // Seconds are truncated: 5,430,000 ms is 90 minutes, shown as "1h 30m", while 59,999 ms
        // shows "0m".
        long totalMinutes = millis / 60000;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        return (hours > 0 ? hours + "h " + minutes + "m" : minutes + "m");
    }

    /** Paper panel with a double border and a vertical gradient fill. */
    private void drawPanel(GuiGraphics g) {
        // The outer dark fill extends 4 px beyond the panel and the inner one 2 px. The gradient
        // then covers the middle, leaving two 2 px border bands.
        g.m_280509_(left - 4, top - 4, left + PANEL_W + 4, top + PANEL_H + 4, PAPER_BORDER);
        g.m_280509_(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, PAPER_BORDER_INNER);
        g.m_280024_(left, top, left + PANEL_W, top + PANEL_H, PAPER_TOP, PAPER_BOTTOM);
    }

    private void drawMasthead(GuiGraphics g) {
        int cx = left + PANEL_W / 2;
        g.m_280137_(f_96547_, "§l§0THE LORVANEX HERALD", cx, top + 8, INK);
        String date = editionDateLabel();
        g.m_280137_(f_96547_, "§o" + date, cx, top + 20, INK_FADED);
        // A 1 px rule across the panel at top + 30, with a 12 px margin on each side; the edition
        // tabs start just below it.
        g.m_280509_(left + 12, top + 30, left + PANEL_W - 12, top + 31, DIVIDER);
    }

    private String editionDateLabel() {
        // The date is always today in the system time zone. The weekly and monthly labels only say
        // "ending" today; they do not read the bucket's actual range.
        String today = LocalDate.now(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("MMMM d, yyyy"));
        return switch (edition) {
            case DAILY -> "Daily Edition -- " + today;
            case WEEKLY -> "Weekly Recap -- week ending " + today;
            case MONTHLY -> "Monthly Recap -- month ending " + today;
        };
    }

    // ---- The feed ----------------------------------------------------------

    /** Draws the headline feed (Front / Market / Fruits pages). */
    private void drawFeed(GuiGraphics g, List<NewsEvent> events, int mouseX, int mouseY) {
        g.m_280588_(listLeft, listTop, listRight, listBottom);
        if (events.isEmpty()) {
            // The empty message is drawn inside the clip. The later scrollbar call gets a height
            // of 0 and returns at once.
            g.m_280137_(f_96547_, "§7Nothing to report yet.", (listLeft + listRight) / 2, listTop + 10, INK_FADED);
        } else {
            int rowH = 20;
            int y = listTop - scroll;
            for (int i = 0; i < events.size(); i++) {
                NewsEvent e = events.get(i);
                if (y + rowH >= listTop && y <= listBottom) {
                    // Even indices are shaded, so the first visible row of an unscrolled feed is
                    // tinted.
                    if (i % 2 == 0) {
                        g.m_280509_(listLeft, y, listRight, y + rowH, ROW_ALT);
                    }
                    // Category color swatch + category label above the headline.
                    Integer catRgb = e.category().color.m_126665_();
                    int catColor = 0xFF000000 | (catRgb != null ? catRgb : 0xFFFFFF);
                    g.m_280509_(listLeft, y + 2, listLeft + 3, y + rowH - 2, catColor);
                    g.m_280056_(f_96547_, "§7[" + e.category().label + "]", listLeft + 8, y + 2, INK_FADED, false);
                    g.m_280056_(f_96547_, e.headline(), listLeft + 8, y + 11, INK, false);
                }
                y += rowH;
            }
        }
        g.m_280618_();
        // The 20 here must match rowH above, or the bar will misreport the list length.
        drawScrollbar(g, events.size() * 20, listBottom - listTop);
    }

    /**
     * Read on every call, so a config change takes effect on the next frame and the next scroll.
     */
    private int maxShown() { return NewsConfig.MAX_EVENTS_SHOWN.get(); }

    /** Draws a slim scrollbar on the list's right edge when content overflows. */
    private void drawScrollbar(GuiGraphics g, int contentHeight, int viewHeight) {
        // Returning here when the content fits also guarantees maxScroll is positive for the
        // division below.
        if (contentHeight <= viewHeight) return;
        int trackH = viewHeight;
        // The bar length is in proportion to the visible fraction, with a 10 px minimum. A 200 px
        // view of 400 px content gives 100; of 5,000 px it gives 8, raised to 10.
        int barH = Math.max(10, viewHeight * viewHeight / contentHeight);
        int maxScroll = contentHeight - viewHeight;
        // The scroll fraction maps onto the free track: scroll 100 of maxScroll 200, on a 200 px
        // track with a 100 px bar, puts the bar at listTop + 50.
        int barY = listTop + (int) ((float) scroll / maxScroll * (trackH - barH));
        // Drawn 2 px outside listRight, after the clip has been popped, so it is not cut off.
        int barX = listRight + 2;
        g.m_280509_(barX, listTop, barX + 2, listBottom, STAT_BG);
        g.m_280509_(barX, barY, barX + 2, barY + barH, 0x99000000);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The event is consumed, but the offset never changes, so the Almanac stays at scroll 0.
        if (page == Page.ALMANAC) return true; // fixed-height blocks, nothing to scroll
        if (page == Page.LEADERS) {
            int rowH = 10;
            // Line count times the 10 px row, against the view height from the last rendered
            // listTop.
            int contentH = buildLeaderLines(NewsClientData.get().live).size() * rowH;
            int viewH = listBottom - listTop;
            int maxScroll = Math.max(0, contentH - viewH);
            // Each wheel step moves two rows (20 px), and positive delta reduces the offset. From
            // scroll 30, delta 1 gives 10; delta -1 gives 50, capped at maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (delta * rowH * 2)));
            return true;
        }
        if (page == Page.SHIPS) {
            int rowH = 10;
            int contentH = buildShipsLines(NewsClientData.get().live).size() * rowH;
            int viewH = listBottom - listTop;
            int maxScroll = Math.max(0, contentH - viewH);
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (delta * rowH * 2)));
            return true;
        }
        if (page == Page.TEAMS) {
            int rowH = 10;
            int contentH = buildTeamsLines(NewsClientData.get().live).size() * rowH;
            int viewH = listBottom - listTop;
            int maxScroll = Math.max(0, contentH - viewH);
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (delta * rowH * 2)));
            return true;
        }
        // Only a null bucket is checked here, not hasData; scrolling while nothing is shown leaves
        // the offset unchanged.
        DailyBucket bucket = currentBucket();
        if (bucket == null) return true;
        int rowH = 20;
        // Each case must apply the same filter as its page renderer, or the scroll range and the
        // drawn feed would disagree in length.
        int count = switch (page) {
            case BLACK_MARKET -> (int) bucket.events.stream()
                    .filter(e -> e.category() == NewsCategory.BLACKMARKET).count();
            case DEVIL_FRUITS -> (int) bucket.events.stream()
                    .filter(e -> e.category() == NewsCategory.DEVILFRUIT).count();
            default -> bucket.events.size();
        };
        // The same maxShown cap as the renderers, so the feed cannot scroll past its last drawn
        // row.
        int contentH = Math.min(count, maxShown()) * rowH;
        int viewH = listBottom - listTop;
        int maxScroll = Math.max(0, contentH - viewH);
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (delta * rowH * 2)));
        return true;
    }

    @Override
    public boolean m_7043_() { return false; }

    /** Compact duration for how long a territory has been held: "4d", "6h", "25m". */
    private static String shortDuration(long ms) {
        // Negative input (a start time ahead of the clock) is clamped to "0s". Each unit is
        // truncated: 90,000 ms gives "1m", and 100,000 s gives "1d".
        long s = Math.max(0, ms) / 1000;
        if (s >= 86_400) return (s / 86_400) + "d";
        if (s >= 3_600) return (s / 3_600) + "h";
        if (s >= 60) return (s / 60) + "m";
        return s + "s";
    }
}
