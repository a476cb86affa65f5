// Stand-in for Lorvanex Black Market Bounties' BountyPlacedEvent: a bounty placed or raised.
package com.lorvanex.ctbmbounty.event;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class BountyPlacedEvent extends Event {
    private final MinecraftServer server;
    private final UUID placer;
    private final UUID target;
    private final int amount;
    private final int newTotal;

    public BountyPlacedEvent(MinecraftServer server, UUID placer, UUID target, int amount, int newTotal) {
        this.server = server;
        this.placer = placer;
        this.target = target;
        this.amount = amount;
        this.newTotal = newTotal;
    }

    public MinecraftServer getServer() { return server; }
    public UUID getPlacer() { return placer; }
    public UUID getTarget() { return target; }
    public int getAmount() { return amount; }
    public int getNewTotal() { return newTotal; }
}
