// Stand-in for Minecraft 1.21.1's Item.
package net.minecraft.world.item;

import net.neoforged.neoforge.items.IItemHandler;

public class Item {
    /** The item handler a new stack exposes, or null; a backpack gives one. */
    public IItemHandler initCapabilities() {
        return null;
    }
}
