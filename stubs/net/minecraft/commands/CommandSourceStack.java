// Stand-in for Minecraft's CommandSourceStack: who runs a command, on which server.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only player and server; Minecraft's also carries position, level and permission level.
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }
}
