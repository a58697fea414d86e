// Stand-in for Minecraft 1.20.1's MinecraftServer: its recipes, registries and players.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList = new PlayerList();

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        // Gives the shared EMPTY access, unlike Minecraft, which returns the server's own
        // registries.
        return RegistryAccess.f_243945_;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }
}
