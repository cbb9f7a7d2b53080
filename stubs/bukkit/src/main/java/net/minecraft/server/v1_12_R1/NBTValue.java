// Stand-in for Minecraft 1.12's NBT (stubs/bukkit): one class for every non-container tag (byte..string, arrays).
package net.minecraft.server.v1_12_R1;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

class NBTValue extends NBTBase {
    private final byte type;
    final Object value;

    /**
     * Minecraft's string tag throws IllegalArgumentException for a null string; here null is
     * accepted and type 8 then fails in writeUTF.
     */
    NBTValue(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return type;
    }

    Number number() {
        return value instanceof Number ? (Number) value : 0;
    }

    @Override
    void write(DataOutput out) throws IOException {
        switch (type) {
            case 1: out.writeByte((Byte) value); break;
            case 2: out.writeShort((Short) value); break;
            case 3: out.writeInt((Integer) value); break;
            case 4: out.writeLong((Long) value); break;
            case 5: out.writeFloat((Float) value); break;
            case 6: out.writeDouble((Double) value); break;
            case 7: out.writeInt(((byte[]) value).length); out.write((byte[]) value); break;
            case 8: out.writeUTF((String) value); break;
            case 11: out.writeInt(((int[]) value).length); for (int i : (int[]) value) out.writeInt(i); break;
            case 12: out.writeInt(((long[]) value).length); for (long l : (long[]) value) out.writeLong(l); break;
            default: throw new IOException("Bad tag type " + type);
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 1: return value + "b";
            case 2: return value + "s";
            case 4: return value + "L";
            case 5: return value + "f";
            case 6: return value + "d";
            case 7: return Arrays.toString((byte[]) value).replace(" ", "").replace("[", "[B;");
            case 8: return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            case 11: return Arrays.toString((int[]) value).replace(" ", "").replace("[", "[I;");
            case 12: return Arrays.toString((long[]) value).replace(" ", "").replace("[", "[L;");
            default: return String.valueOf(value);
        }
    }
}
