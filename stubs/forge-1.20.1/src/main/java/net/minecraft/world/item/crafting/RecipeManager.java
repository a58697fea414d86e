// Stand-in for Minecraft 1.20.1's RecipeManager: the recipes by id and by type. Mods read and
// replace these two maps by reflection, so they are its only map fields.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = new HashMap<>();
    private Map<ResourceLocation, Recipe<?>> byName = new HashMap<>();

    /** replaceRecipes */
    public void m_44024_(Iterable<Recipe<?>> newRecipes) {
        recipes = new HashMap<>();
        byName = new HashMap<>();
        for (Recipe<?> recipe : newRecipes) {
            recipes.computeIfAbsent(recipe.m_6671_(), type -> new HashMap<>()).put(recipe.m_6423_(), recipe);
            byName.put(recipe.m_6423_(), recipe);
        }
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return byName.values();
    }
}
