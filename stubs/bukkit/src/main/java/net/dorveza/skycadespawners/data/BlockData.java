// Stand-in for the maker's spawners plug-in (stubs/bukkit): the stack size of each spawner block the plug-in manages.
package net.dorveza.skycadespawners.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.block.Block;

public class BlockData {
    private static final Map<String, BlockData> spawners = new ConcurrentHashMap<>();
    private int stack;

    private static String key(Block block) {
        return block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
    }

    /** Null for blocks that are not managed spawners. */
    public static BlockData getSpawnerBlockData(Block block) {
        return spawners.get(key(block));
    }

    public static BlockData getOrCreate(Block block) {
        return spawners.computeIfAbsent(key(block), k -> new BlockData());
    }

    public int getStack() {
        return stack;
    }

    public void setStack(int stack) {
        this.stack = stack;
    }
}
