// Stand-in for Forge's NetworkEvent: the context a packet is handled in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** {@code sender} is the player a server-bound packet came from, null on the client. */
        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Runs the work on the main thread, which here is the calling one. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) { }

        public ServerPlayer getSender() { return sender; }
    }
}
