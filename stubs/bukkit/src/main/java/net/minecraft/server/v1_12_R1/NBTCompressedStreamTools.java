// Stand-in for Minecraft 1.12's NBT (stubs/bukkit): reads/writes a named root compound, raw or gzip.
package net.minecraft.server.v1_12_R1;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class NBTCompressedStreamTools {

    /** Reads a gzip-compressed NBT file (e.g. a .schematic). */
    public static NBTTagCompound a(InputStream in) throws IOException {
        return a(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
    }

    /** Reads raw (already decompressed) NBT, e.g. a chunk from RegionFile.getChunkInputStream. */
    public static NBTTagCompound a(DataInputStream in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a compound, got type " + type);
        in.readUTF();
        return (NBTTagCompound) NBTBase.read(type, in);
    }

    /** Writes raw NBT with an empty root name; the caller's stream does any compression (RegionFile deflates). */
    public static void a(NBTTagCompound nbt, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        nbt.write(out);
    }
}
