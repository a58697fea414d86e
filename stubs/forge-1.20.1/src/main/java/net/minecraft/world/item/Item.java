// Stand-in for Minecraft 1.20.1's Item, with Forge's capability hook.
package net.minecraft.world.item;

import net.minecraftforge.items.IItemHandler;

public class Item {
    /** The item handler a new stack of this item exposes, or null; containers such as backpacks give one. */
    public IItemHandler initCapabilities(ItemStack stack) {
        return null;
    }
}
