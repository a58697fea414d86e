// Stand-in for Minecraft 1.21.1's RegistryAccess (no recipe result needs it here).
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
