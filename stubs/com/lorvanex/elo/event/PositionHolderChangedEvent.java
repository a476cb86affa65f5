// Stand-in for LorvaNex Elo's PositionHolderChangedEvent: a player gained or lost a position.
package com.lorvanex.elo.event;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class PositionHolderChangedEvent extends Event {
    private final MinecraftServer server;
    private final String positionId;
    private final UUID player;
    private final boolean gained;

    public PositionHolderChangedEvent(MinecraftServer server, String positionId, UUID player, boolean gained) {
        this.server = server;
        this.positionId = positionId;
        this.player = player;
        this.gained = gained;
    }

    public MinecraftServer getServer() { return server; }
    public String getPositionId() { return positionId; }
    public UUID getPlayer() { return player; }
    public boolean isGained() { return gained; }
}
