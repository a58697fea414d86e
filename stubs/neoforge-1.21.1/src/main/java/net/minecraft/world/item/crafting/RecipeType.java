// Stand-in for Minecraft 1.21.1's RecipeType: the kind of a recipe (only crafting here).
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
    public static final RecipeType<Recipe<?>> CRAFTING = new RecipeType<>();
}
