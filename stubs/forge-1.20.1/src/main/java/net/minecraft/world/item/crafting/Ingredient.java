// Stand-in for Minecraft 1.20.1's Ingredient: what may fill one slot of a recipe.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private final ItemStack[] stacks;

    public Ingredient(Item... items) {
        this.stacks = Arrays.stream(items).map(item -> new ItemStack(item, 1)).toArray(ItemStack[]::new);
    }

    /** getItems: every stack this ingredient matches. */
    public ItemStack[] m_43908_() {
        return stacks;
    }
}
