// Stand-in for Minecraft 1.20.1's ClientLevel: the level the client plays in; its recipes are its
// connection's.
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

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        return connection.m_105141_();
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return RegistryAccess.f_243945_;
    }
}
