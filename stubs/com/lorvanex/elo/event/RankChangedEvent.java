// Stand-in for LorvaNex Elo's RankChangedEvent: a player moved to a new rank (null when unranked).
package com.lorvanex.elo.event;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class RankChangedEvent extends Event {
    private final MinecraftServer server;
    private final UUID player;
    private final String newRankId;

    public RankChangedEvent(MinecraftServer server, UUID player, String newRankId) {
        this.server = server;
        this.player = player;
        this.newRankId = newRankId;
    }

    public MinecraftServer getServer() { return server; }
    public UUID getPlayer() { return player; }
    public String getNewRankId() { return newRankId; }
}
