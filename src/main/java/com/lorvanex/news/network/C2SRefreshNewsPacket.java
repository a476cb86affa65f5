package com.lorvanex.news.network;

import com.lorvanex.news.manager.NewsManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pakiet C2S — klient prosi o świeże dane newsów (przycisk Refresh). Bez zawartości.
 */
public class C2SRefreshNewsPacket {

    public static void encode(C2SRefreshNewsPacket msg, FriendlyByteBuf buf) {}

    public static C2SRefreshNewsPacket decode(FriendlyByteBuf buf) {
        return new C2SRefreshNewsPacket();
    }

    public static void handle(C2SRefreshNewsPacket msg,
                              Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The digest is built on the server thread; the screen is already open, so it stays as is.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            NewsManager.get().sendDigest(sender.m_20194_(), sender, false);
        });
        ctx.setPacketHandled(true);
    }
}
