// Stand-in for Minecraft's PlayerEnderChestContainer: 27 slots read by index.
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class PlayerEnderChestContainer {
    /**
     * Bad indexes throw here; Minecraft's container gives the empty stack.
     */
    private final ItemStack[] slots = new ItemStack[27];

    public PlayerEnderChestContainer() { Arrays.fill(slots, ItemStack.f_41583_); }

    /** getContainerSize */
    public int m_6643_() { return slots.length; }

    /** getItem */
    public ItemStack m_8020_(int slot) { return slots[slot]; }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }
}
