// Stand-in for Minecraft's GuiGraphics: keeps every string drawn, with its position, inside the scissor area.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** A drawn string; {@code x} is its centre for centred strings. */
    public record Text(String text, int x, int y) {}

    private final List<Text> texts = new ArrayList<>();
    private int clipTop = Integer.MIN_VALUE;
    private int clipBottom = Integer.MAX_VALUE;

    public List<Text> texts() { return texts; }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) { draw(text, x, y); }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        draw(text, x, y);
        return x + text.length() * 6;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        clipTop = y1;
        clipBottom = y2;
    }

    /** disableScissor */
    public void m_280618_() {
        clipTop = Integer.MIN_VALUE;
        clipBottom = Integer.MAX_VALUE;
    }

    private void draw(String text, int x, int y) {
        if (y >= clipTop && y < clipBottom) texts.add(new Text(text, x, y));
    }
}
