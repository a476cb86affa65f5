// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /** isEmpty */
    public boolean m_41619_() { return item == null || count <= 0; }

    /** getItem */
    public Item m_41720_() { return item; }

    /** getHoverName */
    public Component m_41786_() { return Component.m_237113_(String.valueOf(item)); }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** setTag */
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    /** getCount */
    public int m_41613_() { return count; }
}
