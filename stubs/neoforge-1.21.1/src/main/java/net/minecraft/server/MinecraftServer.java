// Stand-in for Minecraft 1.21.1's MinecraftServer: its recipes and its players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    public final List<ServerPlayer> players = new ArrayList<>();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /**
     * Always returns the shared empty access, not registries loaded by the server as in the game.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
