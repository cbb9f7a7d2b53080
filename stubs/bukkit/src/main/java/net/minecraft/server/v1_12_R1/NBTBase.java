// Stand-in for Minecraft 1.12's NBT (stubs/bukkit): base of all tags, with the binary tag reader/writer.
package net.minecraft.server.v1_12_R1;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {

    public abstract byte getTypeId();

    abstract void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type. */
    static NBTBase read(byte type, DataInput in) throws IOException {
        // No NBTReadLimiter caps size or nesting here, unlike Minecraft's reader, so any length
        // read is used as given and nested lists or compounds recurse without limit.
        switch (type) {
            case 1: return new NBTValue(type, in.readByte());
            case 2: return new NBTValue(type, in.readShort());
            case 3: return new NBTValue(type, in.readInt());
            case 4: return new NBTValue(type, in.readLong());
            case 5: return new NBTValue(type, in.readFloat());
            case 6: return new NBTValue(type, in.readDouble());
            case 7: { byte[] b = new byte[in.readInt()]; in.readFully(b); return new NBTValue(type, b); }
            case 8: return new NBTValue(type, in.readUTF());
            case 9: {
                NBTTagList list = new NBTTagList();
                byte elementType = in.readByte();
                int size = in.readInt();
                for (int i = 0; i < size; i++) list.add(read(elementType, in));
                list.type = elementType;
                return list;
            }
            case 10: {
                NBTTagCompound compound = new NBTTagCompound();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String name = in.readUTF();
                    compound.set(name, read(t, in));
                }
                return compound;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new NBTValue(type, a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new NBTValue(type, a); }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
