// Stand-in for Minecraft 1.20.1's CommandBuildContext: the registries that command arguments
// look values up in (the stand-in has the item registry).
package net.minecraft.commands;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class CommandBuildContext {
    /** The registry a key names, or null. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        return (Object) key == Registries.f_256913_ ? (Registry<T>) BuiltInRegistries.f_257033_ : null;
    }
}
