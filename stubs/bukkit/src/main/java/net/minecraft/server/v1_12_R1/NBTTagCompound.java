// Stand-in for Minecraft 1.12's NBT (stubs/bukkit): compound tag, named tags in insertion order.
package net.minecraft.server.v1_12_R1;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /**
     * Insertion order is kept, so write and toString list tags as they were set; Minecraft's
     * compound is a HashMap, whose order can differ.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    @Override
    public byte getTypeId() {
        return 10;
    }

    /**
     * A null tag is stored here and fails only when written; Minecraft rejects it with
     * IllegalArgumentException.
     */
    public void set(String key, NBTBase tag) { map.put(key, tag); }
    public void setByte(String key, byte v) { map.put(key, new NBTValue((byte) 1, v)); }
    public void setShort(String key, short v) { map.put(key, new NBTValue((byte) 2, v)); }
    public void setInt(String key, int v) { map.put(key, new NBTValue((byte) 3, v)); }
    public void setLong(String key, long v) { map.put(key, new NBTValue((byte) 4, v)); }
    public void setFloat(String key, float v) { map.put(key, new NBTValue((byte) 5, v)); }
    public void setDouble(String key, double v) { map.put(key, new NBTValue((byte) 6, v)); }
    public void setString(String key, String v) { map.put(key, new NBTValue((byte) 8, v)); }
    public void setBoolean(String key, boolean v) { setByte(key, (byte) (v ? 1 : 0)); }

    public NBTBase get(String key) { return map.get(key); }
    public void remove(String key) { map.remove(key); }

    private Number number(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTValue ? ((NBTValue) tag).number() : 0;
    }

    private Object value(String key, int type) {
        NBTBase tag = map.get(key);
        return tag != null && tag.getTypeId() == type ? ((NBTValue) tag).value : null;
    }

    public byte getByte(String key) { return number(key).byteValue(); }
    public short getShort(String key) { return number(key).shortValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) {
        Object v = value(key, 8);
        return v == null ? "" : (String) v;
    }

    public byte[] getByteArray(String key) {
        Object v = value(key, 7);
        return v == null ? new byte[0] : (byte[]) v;
    }

    public NBTTagCompound getCompound(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list under key when its elements are of the given type (or it is empty), else an empty list. */
    public NBTTagList getList(String key, int type) {
        NBTBase tag = map.get(key);
        if (tag instanceof NBTTagList && (((NBTTagList) tag).size() == 0 || ((NBTTagList) tag).type == type))
            return (NBTTagList) tag;
        return new NBTTagList();
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            out.writeByte(e.getValue().getTypeId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : "\"" + k.replace("\"", "\\\"") + "\"").append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
