// Stand-in for Minecraft 1.21.1's Recipe (an interface there, its parameter the recipe's input):
// its type, what it makes and from what.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class Recipe<T> {
    private final RecipeType<?> type;
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public Recipe(RecipeType<?> type, ItemStack result, List<Ingredient> ingredients) {
        this.type = type;
        this.result = result;
        this.ingredients = ingredients;
    }

    public ItemStack getResultItem(RegistryAccess registries) {
        return result;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public RecipeType<?> getType() {
        return type;
    }
}
