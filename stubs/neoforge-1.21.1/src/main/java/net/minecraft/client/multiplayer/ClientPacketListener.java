// Stand-in for Minecraft 1.21.1's ClientPacketListener: the client's end of the connection, with its
// own recipe manager; it takes in the server's recipes and mods' payloads.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public void handleUpdateRecipes(Collection<RecipeHolder<?>> recipes) {
        recipeManager.replaceRecipes(recipes);
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent());
    }

    /** Decodes the payload with the codec registered for its id and runs its handler, then the work it enqueued. */
    @SuppressWarnings("unchecked")
    public void handleCustomPayload(FriendlyByteBuf buf) {
        var registration = (PayloadRegistrar.Registration<Object>) PayloadRegistrar.PLAY_TO_CLIENT.get(buf.readResourceLocation());
        List<Runnable> work = new ArrayList<>();
        registration.handler().accept(registration.codec().decode(buf), work::add);
        work.forEach(Runnable::run);
    }
}
