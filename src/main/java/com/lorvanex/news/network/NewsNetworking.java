/*
 * Sets up one Forge SimpleChannel, ctnews:main, and registers the two news packets on it, each
 * with its own encoder, decoder and handler. Call register() during mod setup, before any packet
 * is sent, so that both sides know the message ids.
 */
package com.lorvanex.news.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Konfiguracja sieci pakietów CTNews.
 *
 * Pakiety:
 *   S2C → S2CNewsDataPacket  (serwer → klient: dane newsów + otwarcie GUI)
 *   C2S → C2SRefreshNewsPacket (klient → serwer: żądanie odświeżenia newsów)
 */
public final class NewsNetworking {

    /**
     * Each side accepts the other only when its version string equals this one, so changing it
     * stops older clients or servers from joining the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ctnews", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in registration order, so S2CNewsDataPacket gets 0 and
     * C2SRefreshNewsPacket gets 1; both sides must register in the same order.
     */
    private static int nextId = 0;

    private NewsNetworking() {}

    /**
     * Rejestruje wszystkie pakiety sieciowe moda.
     */
    public static void register() {
        CHANNEL.registerMessage(
                nextId++,
                S2CNewsDataPacket.class,
                S2CNewsDataPacket::encode,
                S2CNewsDataPacket::decode,
                S2CNewsDataPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                C2SRefreshNewsPacket.class,
                C2SRefreshNewsPacket::encode,
                C2SRefreshNewsPacket::decode,
                C2SRefreshNewsPacket::handle
        );
    }
}
