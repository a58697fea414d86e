// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's connection to the server,
// with the recipes the server sent it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {
    private final RecipeManager recipeManager = new RecipeManager();

    /** getRecipeManager */
    public RecipeManager m_105141_() {
        return recipeManager;
    }
}
