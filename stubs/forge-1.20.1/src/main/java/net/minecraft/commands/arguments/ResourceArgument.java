// Stand-in for Minecraft 1.20.1's ResourceArgument: reads the id of a value in a registry, fails
// when the registry lacks it, and completes with the registry's ids.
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
    private final ResourceKey<? extends Registry<T>> key;
    private final Registry<T> registry;

    private ResourceArgument(ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        this.key = key;
        this.registry = registry;
    }

    /** resource */
    public static <T> ResourceArgument<T> m_247102_(CommandBuildContext buildContext, ResourceKey<? extends Registry<T>> key) {
        return new ResourceArgument<>(key, buildContext.lookup(key));
    }

    /** getResource */
    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> m_246781_(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> key) {
        // The key argument is ignored and the holder's registry is not checked here, unlike
        // Minecraft, which throws when the holder is not from that registry.
        return context.getArgument(name, Holder.Reference.class);
    }

    @Override
    public Holder.Reference<T> parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.read(reader);
        T value = registry.get(id);
        if (value == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type '" + key + "'");
        return new Holder.Reference<>(value);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        for (ResourceLocation id : registry.m_6566_()) {
            // Only prefixes of the full id match here, unlike Minecraft, which also offers
            // minecraft ids for a bare path such as dia.
            if (id.toString().startsWith(builder.getRemaining())) builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }
}
