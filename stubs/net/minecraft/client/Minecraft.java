// Stand-in for Minecraft's client: the one client, its open screen and the player it is logged in as.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** GUI-scaled window size. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** The server player this client plays as; stands in for the client's connection. */
    public ServerPlayer loggedInAs;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** setScreen */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
