// Stand-in for NeoForge's ItemCapability: a key naming what an item stack can be asked for.
package net.neoforged.neoforge.capabilities;

public class ItemCapability<T, C> {
}
