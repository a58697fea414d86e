// Stand-in for Forge's RecipesUpdatedEvent: posted when the client has received the server's recipes.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RecipesUpdatedEvent extends Event {
}
