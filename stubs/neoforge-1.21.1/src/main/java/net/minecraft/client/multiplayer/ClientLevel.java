// Stand-in for Minecraft 1.21.1's ClientLevel: the client's world, whose recipes are its connection's.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection) {
        super(true);
        this.connection = connection;
    }

    public RecipeManager getRecipeManager() {
        return connection.getRecipeManager();
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
