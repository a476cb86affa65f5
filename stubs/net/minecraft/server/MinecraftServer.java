// Stand-in for Minecraft's MinecraftServer: player list, profile cache, overworld storage, commands and ticks.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands;

    /** Starts a server on the saved data files (name to bytes), which it writes back on {@link #stop}. */
    public MinecraftServer(Map<String, byte[]> savedData) {
        this.overworld = new ServerLevel(new DimensionDataStorage(savedData));
        ServerLifecycleHooks.handleServerAboutToStart(this);
        this.commands = new Commands();
    }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getProfileCache */
    public GameProfileCache m_129927_() { return profileCache; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** One server tick: the START then the END phase event. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves all world data and stops. */
    public void stop() {
        overworld.m_8895_().m_78151_();
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
