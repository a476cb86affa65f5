// Stand-in for Minecraft's ServerPlayer: a player on the server, keeping the chat messages it was sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, GameProfile profile) { super(server, profile); }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message); }

    /** The chat messages this player was sent, oldest first. */
    public List<Component> receivedMessages() { return messages; }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, m_20194_()); }
}
