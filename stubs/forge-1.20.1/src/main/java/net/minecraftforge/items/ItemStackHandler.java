// Stand-in for Forge's ItemStackHandler: an item handler over a fixed number of slots.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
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
        int taken = Math.min(amount, stack.m_41613_());
        if (taken <= 0) return ItemStack.f_41583_;
        // No onContentsChanged hook is called here, unlike Forge's handler, which calls it after
        // each real extraction.
        if (!simulate) stacks[slot] = taken == stack.m_41613_() ? ItemStack.f_41583_ : new ItemStack(stack.m_41720_(), stack.m_41613_() - taken);
        return new ItemStack(stack.m_41720_(), taken);
    }
}
