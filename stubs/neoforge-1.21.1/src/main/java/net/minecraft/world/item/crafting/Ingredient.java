// Stand-in for Minecraft 1.21.1's Ingredient: the items one slot of a recipe accepts.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private final ItemStack[] items;

    private Ingredient(ItemStack... items) {
        this.items = items;
    }

    public static Ingredient of(Item item) {
        return new Ingredient(new ItemStack(item, 1));
    }

    public ItemStack[] getItems() {
        return items;
    }
}
