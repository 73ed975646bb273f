// Stand-in for the Bukkit API's PluginManager (no registry serves it here): hands each event to the
// @EventHandler methods whose parameter type fits it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** As a server does, an exception in a handler is logged and the event goes on to the others. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            // Only public methods are found; Bukkit also calls private and protected handlers.
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + listener.getClass().getName(), e.getCause());
                }
            }
        }
    }
}
