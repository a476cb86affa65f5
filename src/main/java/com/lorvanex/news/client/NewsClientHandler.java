package com.lorvanex.news.client;

import com.lorvanex.news.client.gui.NewsScreen;
import com.lorvanex.news.network.S2CNewsDataPacket;

import net.minecraft.client.Minecraft;

/**
 * Client-only handling of the digest packet, kept apart so the server never loads client classes.
 */
public final class NewsClientHandler {

    private NewsClientHandler() {}

    public static void handleData(S2CNewsDataPacket msg) {
        NewsClientData.get().update(msg);
        Minecraft mc = Minecraft.m_91087_();
        if (msg.openScreen) {
            mc.m_91152_(new NewsScreen());
        } else if (mc.f_91080_ instanceof NewsScreen screen) {
            screen.onDataRefreshed();
        }
    }
}
