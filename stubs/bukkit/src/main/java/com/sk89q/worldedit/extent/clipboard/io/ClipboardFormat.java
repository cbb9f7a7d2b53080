// Stand-in for WorldEdit 6 (stubs/bukkit): the MCEdit .schematic format (gzip NBT: Width, Height, Length, Blocks, Data, WEOrigin/WEOffset).
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.world.registry.WorldData;
import net.minecraft.server.v1_12_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

import java.io.IOException;
import java.io.InputStream;

public enum ClipboardFormat {
    SCHEMATIC;

    public SchematicReader getReader(InputStream in) {
        return new SchematicReader(in);
    }

    public static class SchematicReader {
        private final InputStream in;

        SchematicReader(InputStream in) {
            this.in = in;
        }

        public Clipboard read(WorldData worldData) throws IOException {
            // Only block ids and 4-bit data are read here; WorldEdit's schematic reader also reads
            // AddBlocks, tile entities and entities.
            NBTTagCompound nbt = NBTCompressedStreamTools.a(in);
            if (!nbt.getString("Materials").equals("Alpha")) throw new IOException("Schematic is not in Alpha format");
            int w = nbt.getShort("Width"), h = nbt.getShort("Height"), l = nbt.getShort("Length");
            byte[] ids = nbt.getByteArray("Blocks"), data = nbt.getByteArray("Data");
            if (ids.length != w * h * l || data.length != ids.length) throw new IOException("Schematic block arrays do not match its size");
            Vector min = new Vector(nbt.getInt("WEOriginX"), nbt.getInt("WEOriginY"), nbt.getInt("WEOriginZ"));
            Vector offset = new Vector(nbt.getInt("WEOffsetX"), nbt.getInt("WEOffsetY"), nbt.getInt("WEOffsetZ"));
            Clipboard clipboard = new Clipboard(new CuboidRegion(min, min.add(new Vector(w - 1, h - 1, l - 1))));
            // The offset is the region's minimum relative to the point it was copied from.
            clipboard.setOrigin(min.subtract(offset));
            for (int y = 0; y < h; y++)
                for (int z = 0; z < l; z++)
                    for (int x = 0; x < w; x++) {
                        int i = (y * l + z) * w + x;
                        clipboard.setBlock(min.add(new Vector(x, y, z)), (ids[i] & 0xFF) << 4 | (data[i] & 0xF));
                    }
            return clipboard;
        }
    }
}
