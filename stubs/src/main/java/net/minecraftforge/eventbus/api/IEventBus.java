// Stand-in for Forge's IEventBus: only what this mod and the loader use.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    /** Hands the event to each listener of its type in turn, until one cancels it; true when cancelled. */
    boolean post(Event event);
}
