// Stand-in for Minecraft 1.21.1's RecipeManager: the recipes by id and by type.
package net.minecraft.world.item.crafting;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byName = ImmutableMap.of();
    private Multimap<RecipeType<?>, RecipeHolder<?>> byType = ImmutableMultimap.of();

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        ImmutableMap.Builder<ResourceLocation, RecipeHolder<?>> names = ImmutableMap.builder();
        ImmutableMultimap.Builder<RecipeType<?>, RecipeHolder<?>> types = ImmutableMultimap.builder();
        for (RecipeHolder<?> holder : recipes) {
            names.put(holder.id(), holder);
            types.put(holder.value().getType(), holder);
        }
        byName = names.build();
        byType = types.build();
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byType.values();
    }
}
