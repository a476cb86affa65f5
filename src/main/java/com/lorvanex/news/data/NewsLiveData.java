package com.lorvanex.news.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Live world snapshot for a report — the dynamic counterpart to {@link NewsCensus}.
 *
 * @param gdpAvailable whether the GDP fields are set
 * @param gdpShop      shop GDP
 * @param gdpAuction   auction GDP
 * @param gdpCombined  combined GDP
 * @param mostWanted   name → bounty amount
 * @param eloTop       top players by ELO
 * @param positions    claimed positions and their holders
 * @param shipsAvailable whether the ship fields are set
 * @param shipCount    total ships
 * @param fleetCount   total fleets
 * @param topFleets    fleet name + team + ship count
 * @param topShips     ship name + team + wins/battles
 * @param topWealth    richest players
 * @param topTeams     team name + current/max power
 * @param turfAvailable whether the turf fields are set
 * @param turfCount    total turfs
 * @param turfOwnedCount owned turfs
 * @param turfs        turf entries
 */
public record NewsLiveData(
        boolean gdpAvailable, long gdpShop, long gdpAuction, long gdpCombined,
        List<Map.Entry<String, Integer>> mostWanted,
        List<NewsLiveData.EloEntry> eloTop,
        List<NewsLiveData.PositionEntry> positions,
        boolean shipsAvailable, int shipCount, int fleetCount,
        List<NewsLiveData.FleetEntry> topFleets, List<NewsLiveData.ShipEntry> topShips,
        List<NewsLiveData.WealthEntry> topWealth,
        List<NewsLiveData.TeamEntry> topTeams,
        boolean turfAvailable, int turfCount, int turfOwnedCount,
        List<NewsLiveData.TurfEntry> turfs) {

    /** ELO entry: name, ELO and rank label. */
    public record EloEntry(String name, int elo, String rank) {}

    /** A position and its holders. */
    public record PositionEntry(String position, String holders) {}

    /** Fleet entry: name, team and ship count. */
    public record FleetEntry(String name, String teamName, int shipCount) {}

    /** Ship entry: name, team, wins and battles. */
    public record ShipEntry(String name, String teamName, int wins, int battles) {}

    /** Wealth entry: a player's live, pouched and combined wealth. */
    public record WealthEntry(String name, long live, long pouched, long combined) {}

    /** Team entry: name with current and max power. */
    public record TeamEntry(String name, int power, int maxPower) {}

    /**
     * Turf entry: name, owner label, radius, dimension, held-since epoch millis and
     * the hourly income for the leader and for a member.
     */
    public record TurfEntry(String name, String owner, int radius, String dimension,
                            long heldSinceMillis, long leaderIncomePerHour, long memberIncomePerHour) {}

    public static NewsLiveData load(CompoundTag tag) {
        // Missing flags read as false, so a tag without GDP, ship or turf data loads as
        // unavailable for that section.
        boolean gdpAvailable = tag.m_128471_("gdpAvailable");
        // The GDP, ship and turf numbers are read whether or not their flag is set; callers should
        // check the flag before showing them.
        long gdpShop = tag.m_128454_("gdpShop");
        long gdpAuction = tag.m_128454_("gdpAuction");
        long gdpCombined = tag.m_128454_("gdpCombined");

        List<Map.Entry<String, Integer>> mostWanted = new ArrayList<>();
        // Each list keeps its stored order, which is the ranking order the report displays;
        // nothing is re-sorted here.
        for (Tag t : tag.m_128437_("mostWanted", 10)) {
            CompoundTag e = (CompoundTag) t;
            // Bounty amounts are read as ints, unlike the long GDP and wealth values.
            mostWanted.add(Map.entry(e.m_128461_("name"), e.m_128451_("amount")));
        }

        List<EloEntry> eloTop = new ArrayList<>();
        for (Tag t : tag.m_128437_("eloTop", 10)) {
            CompoundTag e = (CompoundTag) t;
            eloTop.add(new EloEntry(e.m_128461_("name"), e.m_128451_("elo"), e.m_128461_("rank")));
        }

        List<PositionEntry> positions = new ArrayList<>();
        for (Tag t : tag.m_128437_("positions", 10)) {
            CompoundTag e = (CompoundTag) t;
            positions.add(new PositionEntry(e.m_128461_("position"), e.m_128461_("holders")));
        }

        boolean shipsAvailable = tag.m_128471_("shipsAvailable");
        int shipCount = tag.m_128451_("shipCount");
        int fleetCount = tag.m_128451_("fleetCount");

        List<FleetEntry> topFleets = new ArrayList<>();
        for (Tag t : tag.m_128437_("topFleets", 10)) {
            CompoundTag e = (CompoundTag) t;
            topFleets.add(new FleetEntry(e.m_128461_("name"), e.m_128461_("team"), e.m_128451_("ships")));
        }

        List<ShipEntry> topShips = new ArrayList<>();
        for (Tag t : tag.m_128437_("topShips", 10)) {
            CompoundTag e = (CompoundTag) t;
            topShips.add(new ShipEntry(e.m_128461_("name"), e.m_128461_("team"),
                    e.m_128451_("wins"), e.m_128451_("battles")));
        }

        List<WealthEntry> topWealth = new ArrayList<>();
        for (Tag t : tag.m_128437_("topWealth", 10)) {
            CompoundTag e = (CompoundTag) t;
            topWealth.add(new WealthEntry(e.m_128461_("name"), e.m_128454_("live"),
                    e.m_128454_("pouched"), e.m_128454_("combined")));
        }

        List<TeamEntry> topTeams = new ArrayList<>();
        for (Tag t : tag.m_128437_("topTeams", 10)) {
            CompoundTag e = (CompoundTag) t;
            topTeams.add(new TeamEntry(e.m_128461_("name"), e.m_128451_("power"), e.m_128451_("maxPower")));
        }

        boolean turfAvailable = tag.m_128471_("turfAvailable");
        List<TurfEntry> turfs = new ArrayList<>();
        for (Tag t : tag.m_128437_("turfs", 10)) {
            CompoundTag e = (CompoundTag) t;
            // The dimension is stored under "dim", and "heldSince" holds epoch millis.
            turfs.add(new TurfEntry(e.m_128461_("name"), e.m_128461_("owner"), e.m_128451_("radius"),
                    e.m_128461_("dim"), e.m_128454_("heldSince"),
                    e.m_128454_("leaderIncome"), e.m_128454_("memberIncome")));
        }

        // Turf counts are read inline; the argument order must match the record components
        // exactly, since several adjacent ones share a type and a swap would still compile.
        return new NewsLiveData(gdpAvailable, gdpShop, gdpAuction, gdpCombined,
                mostWanted, eloTop, positions,
                shipsAvailable, shipCount, fleetCount, topFleets, topShips,
                topWealth, topTeams,
                turfAvailable, tag.m_128451_("turfCount"), tag.m_128451_("turfOwnedCount"), turfs);
    }

    /** An all-absent snapshot. */
    public static NewsLiveData empty() {
        // Matches load() on an empty tag: every flag false, every number zero, every list empty
        // and immutable.
        return new NewsLiveData(false, 0, 0, 0,
                List.of(), List.of(), List.of(),
                false, 0, 0,
                List.of(), List.of(), List.of(), List.of(),
                false, 0, 0, List.of());
    }
}
