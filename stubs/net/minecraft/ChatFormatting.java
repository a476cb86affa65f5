// Stand-in for Minecraft's ChatFormatting: the colours the mod uses, with their codes and RGB values.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }

    /** getColor */
    public Integer m_126665_() { return color; }

    @Override public String toString() { return "§" + code; }
}
