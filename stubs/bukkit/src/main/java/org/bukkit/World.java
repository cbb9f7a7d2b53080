// Stand-in for the Bukkit API (stubs/bukkit): an in-memory world (blocks, biomes, tile entities, entities), chunks generated lazily.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final ChunkGenerator generator;
    private final long seed;
    private final UUID uid;
    private final Map<Long, Integer> blocks = new ConcurrentHashMap<>();          // key(x,y,z) -> material id << 8 | data
    private final Map<Long, Biome> biomes = new ConcurrentHashMap<>();            // key(x,z)
    private final Map<Long, Object> tileEntities = new ConcurrentHashMap<>();     // key(x,y,z) -> NMS tile entity
    private final Set<Long> generated = ConcurrentHashMap.newKeySet();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private Location spawn;

    public World(String name, Environment environment, ChunkGenerator generator, long seed) {
        this.name = name; this.environment = environment; this.generator = generator; this.seed = seed;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public Environment getEnvironment() { return environment; }
    public int getMaxHeight() { return 256; }

    public static long key(int x, int y, int z) { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
    private static long key2(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    private void ensureChunk(int cx, int cz) {
        long k = key2(cx, cz);
        if (generated.contains(k)) return;
        synchronized (this) {
            if (!generated.add(k)) return;
            if (generator == null) return;
            ChunkGenerator.ChunkData data = generator.generateChunkData(this, new Random(seed ^ k), cx, cz,
                    new ChunkGenerator.BiomeGrid() {
                        public Biome getBiome(int x, int z) { return World.this.getBiome(cx * 16 + x, cz * 16 + z); }
                        public void setBiome(int x, int z, Biome b) { biomes.put(key2(cx * 16 + x, cz * 16 + z), b); }
                    });
            if (data != null) data.copyTo(this, cx, cz);
        }
    }

    /** Raw value: material id << 8 | data (0 = air). */
    public int getRaw(int x, int y, int z) {
        ensureChunk(x >> 4, z >> 4);
        Integer v = blocks.get(key(x, y, z));
        return v == null ? 0 : v;
    }

    public void setRaw(int x, int y, int z, int materialId, int data) {
        ensureChunk(x >> 4, z >> 4);
        long k = key(x, y, z);
        Integer old = blocks.get(k);
        if (old == null || (old >> 8) != materialId) tileEntities.remove(k);
        if (materialId == 0) blocks.remove(k);
        else blocks.put(k, materialId << 8 | (data & 0xFF));
    }

    /** Used by chunk generation only (no generation recursion). */
    public void setGenerated(int x, int y, int z, int materialId, int data) {
        if (materialId == 0) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), materialId << 8 | (data & 0xFF));
    }

    @SuppressWarnings("unchecked")
    public <T> T getTileEntity(int x, int y, int z, Supplier<T> create) {
        return (T) tileEntities.computeIfAbsent(key(x, y, z), k -> create.get());
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) if (getRaw(x, y, z) != 0) return y + 1;
        return 0;
    }

    public int getHighestBlockYAt(Location l) { return getHighestBlockYAt(l.getBlockX(), l.getBlockZ()); }
    public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }
    public Block getHighestBlockAt(Location l) { return getHighestBlockAt(l.getBlockX(), l.getBlockZ()); }

    public Biome getBiome(int x, int z) { return biomes.getOrDefault(key2(x, z), environment == Environment.NETHER ? Biome.HELL : environment == Environment.THE_END ? Biome.SKY : Biome.PLAINS); }
    public void setBiome(int x, int z, Biome biome) { biomes.put(key2(x, z), biome); }

    public Chunk getChunkAt(int cx, int cz) { return new Chunk(this, cx, cz); }
    public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    public Chunk getChunkAt(Block b) { return getChunkAt(b.getX() >> 4, b.getZ() >> 4); }
    public void loadChunk(int cx, int cz) { ensureChunk(cx, cz); }
    /**
     * The generate flag is ignored and the result is always true; a chunk not yet generated is
     * generated anyway, unlike Bukkit, which returns false and loads nothing when generate is
     * false.
     */
    public boolean loadChunk(int cx, int cz, boolean generate) { ensureChunk(cx, cz); return true; }

    public Location getSpawnLocation() {
        if (spawn == null) {
            Location fixed = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(seed));
            spawn = fixed != null ? fixed : new Location(this, 0.5, Math.max(getHighestBlockYAt(0, 0), 64), 0.5);
        }
        return spawn.clone();
    }

    /**
     * Only prints a line and writes nothing to disk, unlike Bukkit, which saves the world.
     */
    public void save() { System.out.println("[Server] World.save(" + name + ") is a no-op in this stand-in"); }

    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this) out.add(p);
        return out;
    }

    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>(entities);
        out.addAll(getPlayers());
        return out;
    }

    public void addEntity(Entity e) { entities.add(e); }
    public void removeEntity(Entity e) { entities.remove(e); }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e = Entity.create(type, loc);
        addEntity(e);
        return e;
    }

    public org.bukkit.entity.Item dropItem(Location loc, org.bukkit.inventory.ItemStack item) {
        org.bukkit.entity.Item e = new org.bukkit.entity.Item(loc, item);
        addEntity(e);
        return e;
    }

    /**
     * Offsets the drop by a fixed half block on each axis, with no random scatter as in Bukkit.
     */
    public org.bukkit.entity.Item dropItemNaturally(Location loc, org.bukkit.inventory.ItemStack item) { return dropItem(loc.clone().add(0.5, 0.5, 0.5), item); }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
