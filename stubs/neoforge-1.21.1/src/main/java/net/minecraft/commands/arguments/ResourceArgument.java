// Stand-in for Minecraft 1.21.1's ResourceArgument: reads an id, fails to parse when the registry lacks it,
// and completes with the registry's ids.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ResourceArgument<T> implements ArgumentType<Holder.Reference<T>> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Registry<T> registry;

    private ResourceArgument(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
        this.registry = context.lookupOrThrow(registryKey);
    }

    public static <T> ResourceArgument<T> resource(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceArgument<>(context, registryKey);
    }

    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> getResource(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> registryKey) {
        // Returns the parsed holder without checking registryKey, unlike the game, which throws
        // when the holder belongs to another registry.
        return context.getArgument(name, Holder.Reference.class);
    }

    @Override
    public Holder.Reference<T> parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.read(reader);
        T value = registry.get(id);
        if (value == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type '" + registryKey.location() + "'");
        return new Holder.Reference<>(value);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        for (ResourceLocation id : registry.keySet()) {
            // Matches only ids whose whole text starts with the typed text, so "dia" suggests
            // nothing here, while the game's suggestions also match a minecraft id by its path
            // alone.
            if (id.toString().startsWith(builder.getRemaining())) builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }
}
