// Stand-in for WorldEdit 6 (stubs/bukkit): entry point giving edit sessions, the config and the server's worlds.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.world.World;
import org.bukkit.Bukkit;

import java.util.List;
import java.util.stream.Collectors;

public class WorldEdit {
    private static final WorldEdit INSTANCE = new WorldEdit();
    private final EditSessionFactory editSessionFactory = new EditSessionFactory();
    private final LocalConfiguration configuration = new LocalConfiguration();
    private final Platform server = new Platform();

    public static WorldEdit getInstance() { return INSTANCE; }
    public EditSessionFactory getEditSessionFactory() { return editSessionFactory; }
    public LocalConfiguration getConfiguration() { return configuration; }
    public Platform getServer() { return server; }

    public static class EditSessionFactory {
        /** maxBlocks below 0 means no limit on changed blocks. */
        public EditSession getEditSession(World world, int maxBlocks) {
            return new EditSession(world, maxBlocks);
        }
    }

    public static class LocalConfiguration {
        public int maxChangeLimit = -1;
    }

    public static class Platform {
        /** Every Bukkit world, wrapped. */
        public List<World> getWorlds() {
            return Bukkit.getWorlds().stream().map(BukkitWorld::new).collect(Collectors.toList());
        }
    }
}
