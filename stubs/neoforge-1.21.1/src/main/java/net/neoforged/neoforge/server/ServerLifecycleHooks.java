// Stand-in for NeoForge's ServerLifecycleHooks: the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /** Set by the stand-in game while its server runs. */
    public static MinecraftServer currentServer;
}
