// Stand-in for Minecraft's Screen: size, font, widgets; render draws the widgets, a click presses one.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(Minecraft, int, int) */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button b : widgets) b.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** mouseClicked: presses the button under the point. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Ignores which mouse button was used and sets no focus or dragging state, unlike
        // Minecraft, where a button takes only a left click.
        for (Button b : List.copyOf(widgets)) {
            if (b.m_5953_(mouseX, mouseY)) {
                b.m_5691_();
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
