// Stand-in for Minecraft 1.20.1's RecipeType: the kind of a recipe (crafting only here).
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
    public static final RecipeType<Recipe<?>> CRAFTING = new RecipeType<>();
}
