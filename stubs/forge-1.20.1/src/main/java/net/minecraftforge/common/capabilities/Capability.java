// Stand-in for Forge's Capability: a key naming what an object can be asked for.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
