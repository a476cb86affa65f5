// Stand-in for Lorvanex Black Market Bounties' BountyCollectedEvent: a bounty paid out to its target's killer.
package com.lorvanex.ctbmbounty.event;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class BountyCollectedEvent extends Event {
    private final MinecraftServer server;
    private final UUID killer;
    private final UUID victim;
    private final int amount;

    public BountyCollectedEvent(MinecraftServer server, UUID killer, UUID victim, int amount) {
        this.server = server;
        this.killer = killer;
        this.victim = victim;
        this.amount = amount;
    }

    public MinecraftServer getServer() { return server; }
    public UUID getKiller() { return killer; }
    public UUID getVictim() { return victim; }
    public int getAmount() { return amount; }
}
