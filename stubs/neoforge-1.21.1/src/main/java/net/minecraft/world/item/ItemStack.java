// Stand-in for Minecraft 1.21.1's ItemStack, with NeoForge's item capabilities.
package net.minecraft.world.item;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final IItemHandler itemHandler;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.itemHandler = item == null ? null : item.initCapabilities();
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /** The stack's value of a capability, or null when it has none. */
    @SuppressWarnings("unchecked")
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability == Capabilities.ItemHandler.ITEM ? (T) itemHandler : null;
    }
}
