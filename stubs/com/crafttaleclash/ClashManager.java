// Stand-in for crafttaleclash's ClashManager: the active clash, which ends with a winner or none.
package com.crafttaleclash;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class ClashManager {
    private final ClashLeaderboard leaderboard;
    private final Collection<UUID> survivors;
    private boolean activeIsForsaken;

    /** A clash in progress, Forsaken or not, with the winners' surviving members. */
    public ClashManager(ClashLeaderboard leaderboard, boolean forsaken, Collection<UUID> survivors) {
        this.leaderboard = leaderboard;
        this.activeIsForsaken = forsaken;
        this.survivors = survivors;
    }

    public void endClash(MinecraftServer server, UUID winnerRootId) {
        if (winnerRootId != null) leaderboard.recordWin(winnerRootId, survivors);
        activeIsForsaken = false;
    }
}
