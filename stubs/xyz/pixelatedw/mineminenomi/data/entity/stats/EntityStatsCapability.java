// Stand-in for Mine Mine no Mi's EntityStatsCapability: the key of a player's stats.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import net.minecraftforge.common.capabilities.Capability;

public class EntityStatsCapability {
    public static final Capability<IEntityStats> INSTANCE = new Capability<>();
}
