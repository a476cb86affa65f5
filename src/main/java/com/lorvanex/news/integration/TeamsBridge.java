package com.lorvanex.news.integration;

import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsLiveData;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

/**
 * Reflection-light bridge to LorvaNexTeams. {@code TeamsWorldData}
 * holds the master {@code Set<Team>} in its {@code teams} field; we
 * reach into that field once per call.
 */
public final class TeamsBridge {

    private TeamsBridge() {}

    /** Top {@code limit} teams sorted by current total power, descending. */
    public static List<NewsLiveData.TeamEntry> topTeamsByPower(int limit) {
        // Returns an unmodifiable list. If team data is unavailable the result is empty, not an
        // error.
        return getAllTeams().stream()
            .sorted(Comparator.comparingInt(Team::getTotalPower).reversed())
            .limit(limit)
            .map(t -> new NewsLiveData.TeamEntry(t.getName(), t.getTotalPower(), t.getMaxPower()))
            .toList();
    }

    /** Helper that pokes the {@code teams} field via reflection. */
    @SuppressWarnings("unchecked")
    private static Set<Team> getAllTeams() {
        TeamsWorldData data = TeamsWorldData.get();
        if (data == null) return Collections.emptySet();
        try {
            // The field is looked up on every call, not cached.
            Field f = TeamsWorldData.class.getDeclaredField("teams");
            f.setAccessible(true);
            Set<Team> v = (Set<Team>) f.get(data);
            return v != null ? v : Collections.emptySet();
        } catch (Exception e) {
            CtNews.LOGGER.warn("[CtNews] Reading the teams failed -- the team power ranking stays empty.", e);
            return Collections.emptySet();
        }
    }
}
