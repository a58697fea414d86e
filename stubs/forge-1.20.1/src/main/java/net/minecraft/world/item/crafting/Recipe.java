// Stand-in for Minecraft 1.20.1's Recipe (an interface there): a crafting recipe's id, type,
// result and ingredients.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's interface, it has no matches, assemble or serializer methods, only fixed
 * fields.
 */
public class Recipe<C> {
    private final ResourceLocation id;
    private final RecipeType<?> type;
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public Recipe(ResourceLocation id, RecipeType<?> type, ItemStack result, Ingredient... ingredients) {
        this.id = id;
        this.type = type;
        this.result = result;
        this.ingredients = List.of(ingredients);
    }

    /** getId */
    public ResourceLocation m_6423_() {
        return id;
    }

    /** getResultItem */
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    /** getIngredients */
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    /** getType */
    public RecipeType<?> m_6671_() {
        return type;
    }
}
