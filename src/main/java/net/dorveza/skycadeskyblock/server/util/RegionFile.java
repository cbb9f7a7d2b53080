package net.dorveza.skycadeskyblock.server.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * An Anvil (.mca) region file of 32 by 32 chunks. The first 4 KiB sector holds one int per chunk
 * (start sector << 8 | sector count), the second the chunk timestamps. A chunk is an int length,
 * a compression byte (1 gzip, 2 zlib) and the compressed NBT; chunks are written back with zlib.
 */
public class RegionFile {

    private static final int SECTOR = 4096;

    private final RandomAccessFile file;
    /**
     * Kept in step with the file's location table by writeChunk.
     */
    private final int[] offsets = new int[1024];

    public RegionFile(File path) throws IOException {
        file = new RandomAccessFile(path, "rw");
        // A new or truncated file gets an empty header, meaning no chunks.
        if (file.length() < 2 * SECTOR) file.setLength(2 * SECTOR);
        file.seek(0);
        for (int i = 0; i < offsets.length; i++) offsets[i] = file.readInt();
    }

    /**
     * The inflated chunk NBT, or null when the chunk is absent or its entry is broken.
     */
    public synchronized DataInputStream getChunkInputStream(int x, int z) throws IOException {
        // x and z must each be 0 to 31. For example, x 3, z 2 gives entry 67.
        int offset = offsets[x + z * 32];
        if (offset == 0) return null;

        // An entry of 0x302 means start sector 3 (byte 12288) and 2 sectors.
        long start = (long) (offset >> 8) * SECTOR;
        // A start that lies past the end of the file is treated as absent.
        if (start + 5 > file.length()) return null;
        file.seek(start);
        int length = file.readInt();
        byte type = file.readByte();
        // The length counts the type byte, so 1 means no data. The data must also fit within the
        // sectors the entry claims.
        if (length <= 1 || length + 4 > (offset & 0xFF) * SECTOR) return null;

        // The type byte has already been read.
        byte[] data = new byte[length - 1];
        file.readFully(data);
        InputStream in = new ByteArrayInputStream(data);
        // Any type other than 1 is read as zlib.
        return new DataInputStream(new BufferedInputStream(type == 1 ? new GZIPInputStream(in) : new InflaterInputStream(in)));
    }

    /**
     * Collects the chunk NBT in memory; closing the stream compresses it and writes it back.
     */
    public DataOutputStream getChunkOutputStream(int x, int z) {
        return new DataOutputStream(new DeflaterOutputStream(new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                // Closing the DataOutputStream finishes the deflate stream first, so buf holds
                // complete zlib data when this runs.
                writeChunk(x, z, buf, count);
            }
        }));
    }

    /**
     * Reuses the chunk's sectors when the data still fits, otherwise appends it at the end of the
     * file (the old sectors are left unused).
     */
    private synchronized void writeChunk(int x, int z, byte[] data, int length) throws IOException {
        int index = x + z * 32;
        // Rounds up to whole sectors, including the 5-byte header. For 5000 bytes, (5005 + 4095) /
        // 4096 = 2.
        int sectors = (length + 5 + SECTOR - 1) / SECTOR;
        // The sector count must fit the low byte of the entry.
        if (sectors > 255) throw new IOException("Chunk " + x + "," + z + " is too large");

        int start = offsets[index] >> 8;
        if (offsets[index] == 0 || (offsets[index] & 0xFF) < sectors) {
            // Starts at the next whole sector after the current end.
            start = (int) ((file.length() + SECTOR - 1) / SECTOR);
        }

        file.seek((long) start * SECTOR);
        file.writeInt(length + 1);
        file.writeByte(2);
        file.write(data, 0, length);
        long end = (long) (start + sectors) * SECTOR;
        // Pads the file to whole sectors so later appends start on a sector boundary.
        if (file.length() < end) file.setLength(end);

        // The location entry changes only after the data is written.
        offsets[index] = start << 8 | sectors;
        file.seek(index * 4L);
        file.writeInt(offsets[index]);
        file.seek(SECTOR + index * 4L);
        // Written in seconds, into the second header sector.
        file.writeInt((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Closes the file.
     */
    public void close() throws IOException {
        file.close();
    }
}
