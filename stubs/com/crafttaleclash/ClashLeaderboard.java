// Stand-in for crafttaleclash's ClashLeaderboard: wins per team root.
package com.crafttaleclash;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClashLeaderboard {
    private final Map<UUID, Integer> wins = new HashMap<>();

    public void recordWin(UUID teamRootId, Collection<UUID> memberIds) { wins.merge(teamRootId, 1, Integer::sum); }
}
