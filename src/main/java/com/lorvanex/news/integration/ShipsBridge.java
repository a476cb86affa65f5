/*
 * Reports ship and fleet totals and rankings from the Ships mod for the news pages, touching Ships
 * classes only when that mod is loaded. registerIfPresent sets the availability flag from the mod
 * list. Until it has found the mod, the public query methods return zeros or empty lists.
 * Otherwise each one delegates to the nested Query class, which reads ShipsWorldData afresh on
 * every call and looks up owner names through TeamsWorldData.
 */
package com.lorvanex.news.integration;

import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsLiveData;
import com.lorvanex.ships.data.FleetData;
import com.lorvanex.ships.data.ShipData;
import com.lorvanex.ships.data.ShipsWorldData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModList;

/**
 * Soft-dep bridge to LorvaNexShips. Ships classes are only touched from
 * the nested {@code Query} class, which is only used once the Ships mod
 * has been detected as loaded.
 */
public final class ShipsBridge {
    private ShipsBridge() {}

    /**
     * Volatile, so a flag set at startup is seen by whichever thread later builds the news.
     */
    private static volatile boolean available = false;

    public static boolean isAvailable() { return available; }

    /** Resolve presence. */
    public static void registerIfPresent() {
        available = ModList.get().isLoaded("crafttaleships");
        if (available) {
            CtNews.LOGGER.info("[CtNews] LorvaNex Ships detected -- ships/fleets news enabled.");
        } else {
            CtNews.LOGGER.info("[CtNews] LorvaNex Ships not found -- the Ships page will stay empty.");
        }
    }

    /**
     * Keeping every Ships reference in this class means those types load only when a Query method
     * first runs, which the public methods allow only after the flag is true.
     */
    private static final class Query {
        // Only reached after the availability check in the public methods.
        static int[] counts() {
            var data = ShipsWorldData.get();
            return new int[] { data.getAllShips().size(), data.getAllFleets().size() };
        }

        static List<NewsLiveData.FleetEntry> topFleets(MinecraftServer server, int limit) {
            var data = ShipsWorldData.get();
            var out = new ArrayList<NewsLiveData.FleetEntry>();
            // Ranks by ship count, descending: fleets of 2, 5 and 3 ships with limit 2 give the
            // 5-ship fleet, then the 3-ship one. A negative limit makes Stream.limit throw.
            data.getAllFleets().stream()
                .sorted(Comparator.<FleetData>comparingInt(
                        f -> f.shipIds.size()).reversed())
                .limit(limit)
                .forEach(f -> out.add(new NewsLiveData.FleetEntry(
                    f.name, teamName(server, f.ownerTeamId), f.shipIds.size())));
            return out;
        }

        static List<NewsLiveData.ShipEntry> topShips(MinecraftServer server, int limit) {
            var data = ShipsWorldData.get();
            var out = new ArrayList<NewsLiveData.ShipEntry>();
            // Ranks by wins alone: a ship with 4 wins in 10 battles outranks one with 3 wins in 3.
            data.getAllShips().stream()
                .sorted(Comparator.<ShipData>comparingInt(
                        s -> s.stats.wins).reversed())
                .limit(limit)
                .forEach(s -> out.add(new NewsLiveData.ShipEntry(
                    s.name, teamName(server, s.ownerTeamId),
                    s.stats.wins, s.stats.battles)));
            return out;
        }

        private static String teamName(MinecraftServer server, UUID teamId) {
            // No owner shows "Unowned". An owner whose team can't be found, or a world with no
            // team data, shows "Unknown".
            if (teamId == null) return "Unowned";
            var teamsData = TeamsWorldData.get();
            if (teamsData == null) return "Unknown";
            Team team = teamsData.getTeamByUUID(teamId);
            return team != null ? team.getName() : "Unknown";
        }
    }

    /** [shipCount, fleetCount]. */
    public static int[] counts() {
        if (!available) return new int[] { 0, 0 };
        return Query.counts();
    }

    public static List<NewsLiveData.FleetEntry> topFleets(MinecraftServer server, int limit) {
        if (!available) return List.of();
        return Query.topFleets(server, limit);
    }

    public static List<NewsLiveData.ShipEntry> topShips(MinecraftServer server, int limit) {
        if (!available) return List.of();
        return Query.topShips(server, limit);
    }
}
