// Stand-in for NeoForge's ItemStackHandler: an item handler over a fixed number of slots.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = stacks[slot];
        int taken = Math.min(amount, stack.getCount());
        if (taken <= 0) return ItemStack.EMPTY;
        // Changes the slot without calling any change hook, unlike the library's handler, whose
        // onContentsChanged runs after each extraction that is not simulated.
        if (!simulate) stacks[slot] = taken == stack.getCount() ? ItemStack.EMPTY : new ItemStack(stack.getItem(), stack.getCount() - taken);
        return new ItemStack(stack.getItem(), taken);
    }
}
