// Stand-in for Minecraft 1.20.1's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Registries {
    /** ITEM */
    public static final ResourceKey<Registry<Item>> f_256913_ = new ResourceKey<>(new ResourceLocation("minecraft", "item"));
}
