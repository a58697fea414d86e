// Stand-in for NeoForge's IItemHandler: the slots of a container item.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Takes up to amount items out of the slot and returns them; with simulate the slot is left as it is. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
