// Stand-in for NeoForge's IPayloadContext, given to payload handlers.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    /** Runs the task on the game's thread. */
    void enqueueWork(Runnable task);
}
