// Stand-in for Lorvanex Black Market Bounties: active bounties per server; placing and collecting post its events.
package com.lorvanex.ctbmbounty;

import com.lorvanex.ctbmbounty.event.BountyCollectedEvent;
import com.lorvanex.ctbmbounty.event.BountyPlacedEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;

public class LorvanexBlackMarketBounties {
    private static final BountyManager MANAGER = new BountyManager();

    public static BountyManager getBountyManager() { return MANAGER; }

    public static class BountyManager {
        private final Map<MinecraftServer, Map<UUID, Integer>> bounties = new WeakHashMap<>();

        /** Active bounty totals by target. */
        public Map<UUID, Integer> getAllBounties(MinecraftServer server) {
            return bounties.computeIfAbsent(server, s -> new HashMap<>());
        }

        public void placeBounty(MinecraftServer server, UUID placer, UUID target, int amount) {
            int total = getAllBounties(server).merge(target, amount, Integer::sum);
            MinecraftForge.EVENT_BUS.post(new BountyPlacedEvent(server, placer, target, amount, total));
        }

        /** The killer of a target with an active bounty collects all of it. */
        public void collectBounty(MinecraftServer server, UUID killer, UUID victim) {
            Integer amount = getAllBounties(server).remove(victim);
            if (amount != null) MinecraftForge.EVENT_BUS.post(new BountyCollectedEvent(server, killer, victim, amount));
        }
    }
}
