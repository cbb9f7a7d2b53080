/*
 * Places island templates into the server's worlds and pre-generates island slots ahead of use.
 * paste either copies a WorldEdit schematic at height 64 around a center point, or copies whole
 * region files from a template folder when pasting is file-based with a 1024-block allocation;
 * rewrite then moves the chunk and tile entity coordinates in those files to their new place.
 * preGenerate turns island indexes into centers and calls paste for each pending one. It records
 * its progress in maxPasted and in a text file, and caps how many islands it pastes per call.
 */
package net.dorveza.skycadeskyblock.server.util;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.transform.BlockTransformExtent;
import com.sk89q.worldedit.function.mask.ExistingBlockMask;
import com.sk89q.worldedit.function.operation.ForwardExtentCopy;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.world.registry.WorldData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.v1_12_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class IslandUtil {

    /**
     * Highest island index pasted so far for each environment; preGenerate seeds it and advances
     * it after each paste, and getMaxPasted reads it, giving 0 for an environment never processed.
     */
    private static Map<WorldEnvironment, Integer> maxPasted = new HashMap<>();

    public static int getMaxPasted(WorldEnvironment environment) {
        return maxPasted.getOrDefault(environment, 0);
    }

    /**
     * centerX and centerZ are the block coordinates of the island center. The WorldEdit path runs
     * unless fileBased is true and the allocation size is exactly 1024, because the region-file
     * path works on whole 512-block regions.
     */
    public static void paste(String schematic, double centerX, double centerZ, WorldEnvironment environment, boolean fileBased) {
        DorvezaSkyblockServerPlugin plugin = DorvezaSkyblockServerPlugin.getInstance();

        int size = Configuration.getAllocationSize();
        if (!fileBased || size != 1024) {
            File file = new File(plugin.getDataFolder(), "schematics/" + schematic + ".schematic");
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // The target is the first loaded world whose Bukkit environment name equals the
                // enum constant's name; if none matches, nothing is pasted and no error is raised.
                World world = Bukkit.getWorlds().stream().filter(w -> w.getEnvironment().name().equals(environment.name())).findFirst().orElse(null);
                if (world == null) return;

                BukkitWorld bukkitWorld = new BukkitWorld(world);
                WorldData worldData = bukkitWorld.getWorldData();
                Clipboard clipboard = ClipboardFormat.SCHEMATIC.getReader(inputStream).read(worldData);
                EditSession editSession = WorldEdit.getInstance().getEditSessionFactory()
                        .getEditSession(bukkitWorld, WorldEdit.getInstance().getConfiguration().maxChangeLimit);
                AffineTransform transform = new AffineTransform();
                BlockTransformExtent extent = new BlockTransformExtent(clipboard, transform, worldData.getBlockRegistry());
                // The clipboard's origin lands on the center point at height 64, and the identity
                // transform leaves the schematic unrotated.
                ForwardExtentCopy copy = new ForwardExtentCopy(
                        extent, clipboard.getRegion(), clipboard.getOrigin(),
                        editSession, new Vector(centerX, 64, centerZ)
                );
                copy.setTransform(transform);
                // Only non-air source blocks are copied, so air in the schematic does not
                // overwrite blocks already in the world.
                copy.setSourceMask(new ExistingBlockMask(clipboard));
                Operations.completeLegacy(copy);
                editSession.flushQueue();
            } catch (WorldEditException | IOException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            // Shifting right by 9 divides by 512 and rounds toward negative infinity, which gives
            // the region coordinate; for example, 1536 becomes 3 and -1 becomes -1.
            int cx = Double.valueOf(centerX).intValue() >> 9;
            int cz = Double.valueOf(centerZ).intValue() >> 9;

            String world;
            String regionPath;
            switch (environment) {
                case NORMAL:
                    world = "world";
                    regionPath = "region";
                    break;
                case NETHER:
                    world = "world_nether";
                    regionPath = "DIM-1/region";
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Template directory that holds the r.X.Z.mca files of one prepared island for this
            // world.
            Path dir = new File(plugin.getDataFolder() + "/schematics/file_based/" + world + "/").toPath();
            String maxIs = null;
            String maxJs = null;
            // Region coordinates are compared as numbers, so r.10 comes after r.9 and r.-1 after r.-2.
            try (Stream<Path> filesI = Files.list(dir); Stream<Path> filesJ = Files.list(dir)) {
                // Two listings are needed because a stream can be consumed only once. The highest
                // X and the highest Z are each taken over all file names, independently of each
                // other.
                maxIs = filesI
                        .map(f -> f.getFileName().toString().split("\\."))
                        .filter(f -> f.length > 1)
                        .max(Comparator.comparingInt(f -> Integer.parseInt(f[1])))
                        .map(f -> f[1])
                        .orElse(null);
                maxJs = filesJ
                        .map(f -> f.getFileName().toString().split("\\."))
                        .filter(f -> f.length > 1)
                        .max(Comparator.comparingInt(f -> Integer.parseInt(f[2])))
                        .map(f -> f[2])
                        .orElse(null);
            } catch (IOException ex) {
                throw new UnsupportedOperationException(ex);
            }
            // An empty template directory leaves both maxima null and aborts the paste.
            if (maxIs == null || maxJs == null) throw new UnsupportedOperationException();
            int maxI = Integer.parseInt(maxIs);
            int maxJ = Integer.parseInt(maxJs);

            // With size 1024, i and j each run over 0 and 1, so four regions are copied, and the
            // template's highest region maps to the region that holds the center. For example,
            // centerX 1536 gives cx 3, so targets r.3 and r.2 cover blocks 1024 to 2047.
            for (int i = 0; i < size / 512; i++) {
                for (int j = 0; j < size / 512; j++) {
                    String source = "r." + (maxI - i) + "." + (maxJ - j) + ".mca";
                    String target = "r." + (cx - i) + "." + (cz - j) + ".mca";

                    File sourceFile = new File(plugin.getDataFolder() + "/schematics/file_based/" + world, source);
                    // The target path is relative to the working directory, for example
                    // world_nether/DIM-1/region/r.3.5.mca, and any file already there is replaced.
                    File targetFile = new File(world + "/" + regionPath, target);
                    try {
                        Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // Coordinates stored inside the copied file still point at the template's
                        // location, so they are rewritten for the target region.
                        rewrite(targetFile, cx - i, cz - j);
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }

        }
    }

    /**
     * Returns true when nothing was pasted: pre-generation is off because the limit is negative or
     * the schematic is null, or no index was pending. Returns false once at least one island was
     * pasted.
     */
    public static boolean preGenerate(WorldEnvironment environment, String schematic, File file) {
        int limit = Configuration.getPreGeneratedLimit();
        if (limit < 0 || schematic == null) return true;

        int previousLast = 0;
        // The file holds one line with the last index pasted by an earlier run; if it cannot be
        // read, the stack trace is printed and the value stays 0.
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                previousLast = Integer.parseInt(reader.readLine());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Highest island index in use on this server, or 0 when the server has none.
        final Island last = Island.all(true)
                .filter(i -> i.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()))
                .max(Comparator.comparingInt(Island::getIndex))
                .orElse(null);
        int lastIndex;
        if (last == null) lastIndex = 0;
        else lastIndex = last.getIndex();

        int size = Configuration.getAllocationSize();
        // Starts after whichever is further along, the last used island or the last pre-generated
        // one, so slots that were already pasted are not pasted again.
        int begin = Math.max(previousLast, lastIndex);
        maxPasted.put(environment, begin);
        // Keeps limit slots ready beyond the last used island. For example, lastIndex 40, limit 10
        // and previousLast 45 give begin 45 and goal 50, so indexes 46 to 50 are pasted.
        int goal = lastIndex + limit;
        int count = 0;
        Consumer<Integer> loop = (islandIndex) -> {
            Island.XZ xz = Island.xz(islandIndex);
            // The center is the slot's grid cell times the allocation size plus half of it; for
            // example, cell x 2 with size 1024 gives 2560.
            int centerX = xz.x * size + size / 2;
            int centerZ = xz.z * size + size / 2;
            System.out.println("generating " + environment + " " + islandIndex);
            paste(schematic, centerX, centerZ, environment, Configuration.isPreGenerationFileBased());
            // Every loaded world is saved after each island, so each paste is on disk before the
            // next one starts.
            Bukkit.getWorlds().forEach(World::save);
        };

        // Per-call cap on pastes; the nether back-fill and the forward loop share it through the
        // single count.
        int maxCount = Configuration.isPreGenerationFileBased() ? 250 : 30;

        // Existing islands on this server that have no nether, with an index after the recorded
        // value and up to begin, get a nether island pasted first, in ascending order.
        if (environment == WorldEnvironment.NETHER) {
            int finalPreviousLast = previousLast;
            Iterator<Integer> iter = Island.all(false)
                    .filter(i -> i.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()))
                    .filter(i -> !i.hasNether())
                    .map(Island::getIndex)
                    .filter(i -> i > finalPreviousLast && i <= begin)
                    .sorted()
                    .iterator();
            // count grows only when another island is available, and the loop stops once it would
            // pass maxCount.
            while (iter.hasNext() && ++count <= maxCount) {
                Integer i = iter.next();
                loop.accept(i);
                maxPasted.put(environment, i);
            }
        }
        for (int i = begin + 1; i <= goal && ++count <= maxCount; i++) {
            loop.accept(i);
            maxPasted.put(environment, i);
        }

        // Overwrites the progress file with the last index pasted for this environment; the next
        // call reads it back as previousLast.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(String.valueOf(maxPasted.getOrDefault(environment, 0)));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return count == 0;
    }

    /**
     * x and z are the region coordinates the file now belongs to. Each chunk present in the 32 by
     * 32 grid is read, moved and written back to the same slot.
     */
    private static void rewrite(File file, int x, int z) throws IOException {
        RegionFile regionFile = new RegionFile(file);
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                try (DataInputStream chunkInputStream = regionFile.getChunkInputStream(i, j)){
                    // A null stream means the slot holds no chunk, so it is skipped.
                    if (chunkInputStream == null) continue;
                    NBTTagCompound nbt = NBTCompressedStreamTools.a(chunkInputStream);
                    NBTTagCompound level = nbt.getCompound("Level");
                    // An absolute chunk coordinate is the region coordinate times 32 plus the
                    // index inside the region; for example, region -1 and index 3 give -29.
                    level.setInt("xPos", (x << 5) + i);
                    level.setInt("zPos", (z << 5) + j);
                    // Entities are not carried over into the copied region
                    level.remove("Entities");
                    // Type 10 is the NBT compound tag, which is the type of each tile entity
                    // entry.
                    NBTTagList tileEntities = level.getList("TileEntities", 10);
                    for (int k = 0; k < tileEntities.size(); k++) {
                        NBTTagCompound compound = tileEntities.get(k);

                        // The block position inside its 512-block region is kept and only the
                        // region part is replaced. Java's remainder is negative for negative
                        // coordinates, so 512 is added back: -5 becomes 507, and with region 3 the
                        // new x is 1536 + 507 = 2043.
                        int oldRelX = compound.getInt("x") % 512;
                        int oldRelZ = compound.getInt("z") % 512;
                        if (oldRelX < 0) oldRelX += 512;
                        if (oldRelZ < 0) oldRelZ += 512;

                        int newX = (x << 9) + oldRelX;
                        int newZ = (z << 9) + oldRelZ;

                        compound.setInt("x", newX);
                        compound.setInt("z", newZ);
                    }
                    level.set("TileEntities", tileEntities);
                    nbt.set("Level", level);
                    try (DataOutputStream out = regionFile.getChunkOutputStream(i, j)) {
                        NBTCompressedStreamTools.a(nbt, out);
                    }
                }
            }
        }
        regionFile.close();
    }

}
