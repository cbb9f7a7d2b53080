// Stand-in for the maker's core library (DorvezaCore): runs work off the main thread, optionally handing the result back to it.
package net.dorveza.DorvezaCore.utility;

import java.util.function.Consumer;
import java.util.function.Supplier;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class AsyncScheduler {

    public static void runTask(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }

    public static <T> void runTask(Plugin plugin, Supplier<T> task, Consumer<T> then) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            T result = task.get();
            Bukkit.getScheduler().runTask(plugin, () -> then.accept(result));
        });
    }
}
