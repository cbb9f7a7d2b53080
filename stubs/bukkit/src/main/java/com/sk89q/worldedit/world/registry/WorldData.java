// Stand-in for WorldEdit 6 (stubs/bukkit): a world's registries; the block registry carries nothing the legacy id/data blocks need.
package com.sk89q.worldedit.world.registry;

public class WorldData {
    private final BlockRegistry blockRegistry = new BlockRegistry();

    public BlockRegistry getBlockRegistry() {
        return blockRegistry;
    }

    public static class BlockRegistry {
    }
}
