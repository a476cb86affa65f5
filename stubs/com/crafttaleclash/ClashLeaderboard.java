// Stand-in for crafttaleclash's ClashLeaderboard: the win it records is not kept, as nothing here reads it back.
package com.crafttaleclash;

import java.util.Collection;
import java.util.UUID;

public class ClashLeaderboard {
    public void recordWin(UUID teamRootId, Collection<UUID> memberIds) { }
}
