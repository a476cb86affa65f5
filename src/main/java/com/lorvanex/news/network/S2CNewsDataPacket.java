/*
 * Carries five CompoundTag news sections and an openScreen flag from the server to the client.
 * encode writes the flag and then the tags in a fixed order. decode reads them back in that same
 * order into a new packet. handle passes the packet to NewsClientHandler.handleData through the
 * context's work queue.
 */
package com.lorvanex.news.network;

import com.lorvanex.news.client.NewsClientHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pakiet S2C — serwer wysyła aktualny stan newsów do klienta.
 *
 * Zawartość: 5 CompoundTagów:
 *  daily | weekly | monthly | census | live
 *
 * openScreen mówi klientowi, czy po odebraniu danych otworzyć ekran newsów.
 */
public class S2CNewsDataPacket {

    public final boolean    openScreen;
    public final CompoundTag daily;
    public final CompoundTag weekly;
    public final CompoundTag monthly;
    public final CompoundTag census;
    public final CompoundTag live;

    // ---------------------------------------------------------------- konstruktor

    public S2CNewsDataPacket(boolean openScreen,
                              CompoundTag daily,  CompoundTag weekly,
                              CompoundTag monthly, CompoundTag census,
                              CompoundTag live) {
        this.openScreen = openScreen;
        this.daily      = daily;
        this.weekly     = weekly;
        this.monthly    = monthly;
        this.census     = census;
        this.live       = live;
    }

    // ---------------------------------------------------------------- kodowanie

    public static void encode(S2CNewsDataPacket msg, FriendlyByteBuf buf) {
        // The write order here must match decode exactly: the flag first, then daily, weekly,
        // monthly, census and live. Swapping any two would put sections under the wrong fields on
        // the client.
        buf.writeBoolean(msg.openScreen);
        buf.m_130079_(msg.daily);
        buf.m_130079_(msg.weekly);
        buf.m_130079_(msg.monthly);
        buf.m_130079_(msg.census);
        buf.m_130079_(msg.live);
    }

    public static S2CNewsDataPacket decode(FriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        CompoundTag daily   = buf.m_130260_();
        CompoundTag weekly  = buf.m_130260_();
        CompoundTag monthly = buf.m_130260_();
        CompoundTag census  = buf.m_130260_();
        CompoundTag live    = buf.m_130260_();
        return new S2CNewsDataPacket(open, daily, weekly, monthly, census, live);
    }

    // ---------------------------------------------------------------- obsługa

    public static void handle(S2CNewsDataPacket msg,
                               Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs handleData off the network thread, so it can change client state
        // without racing the game loop.
        ctx.enqueueWork(() ->
            // Handled on the client side.
            NewsClientHandler.handleData(msg)
        );
        // Marks the packet as processed so Forge does not report it as unhandled.
        ctx.setPacketHandled(true);
    }
}
