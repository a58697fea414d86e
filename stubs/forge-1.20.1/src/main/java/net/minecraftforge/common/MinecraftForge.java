// Stand-in for Forge's MinecraftForge: the game's event bus, which the stand-in game makes anew at each start.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}
