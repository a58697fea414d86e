// Stand-in for Minecraft 1.20.1's RegistryAccess: the registries a recipe's result is read
// against (here the items are built in, so the server and the client share this one).
package net.minecraft.core;

public class RegistryAccess {
    /** EMPTY */
    public static final RegistryAccess f_243945_ = new RegistryAccess();
}
