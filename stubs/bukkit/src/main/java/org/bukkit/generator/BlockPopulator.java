// Stand-in for the Bukkit API (stubs/bukkit): post-generation decoration of a chunk (not run by the stand-in host).
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {
    public abstract void populate(World world, Random random, Chunk source);
}
