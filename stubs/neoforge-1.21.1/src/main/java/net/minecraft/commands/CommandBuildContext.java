// Stand-in for Minecraft 1.21.1's CommandBuildContext: the registries command arguments use.
package net.minecraft.commands;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * An unknown key gives null here, unlike Minecraft, which throws.
 */
public class CommandBuildContext {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    public CommandBuildContext(Map<ResourceKey<?>, Registry<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.get(key);
    }
}
