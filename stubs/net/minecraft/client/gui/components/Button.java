// Stand-in for Minecraft's Button: a labelled box that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;
    private Component message;
    private int x, y, width, height;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    /** onPress */
    public void m_5691_() { onPress.onPress(this); }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        // Skips Minecraft's active and visible checks, so a hidden or inactive button still counts
        // as under the mouse.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** render: the label, centred in the box. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws only the label, with no background sprite as Minecraft draws.
        g.m_280137_(Minecraft.m_91087_().f_91062_, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Button button;

        private Builder(Button button) { this.button = button; }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() { return button; }
    }
}
