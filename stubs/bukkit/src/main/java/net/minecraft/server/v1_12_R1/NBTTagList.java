// Stand-in for Minecraft 1.12's NBT (stubs/bukkit): list tag, all elements of one type.
package net.minecraft.server.v1_12_R1;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();
    byte type = 0;

    @Override
    public byte getTypeId() {
        return 9;
    }

    public void add(NBTBase tag) {
        if (type == 0) type = tag.getTypeId();
        else if (type != tag.getTypeId()) return; // mixed types are not allowed in a list
        list.add(tag);
    }

    public int size() {
        return list.size();
    }

    /** The element at i as a compound, or an empty compound when it is not one. */
    public NBTTagCompound get(int i) {
        NBTBase tag = i >= 0 && i < list.size() ? list.get(i) : null;
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (NBTBase tag : list) tag.write(out);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int k = 0; k < list.size(); k++) sb.append(k == 0 ? "" : ",").append(list.get(k));
        return sb.append(']').toString();
    }
}
