// Stand-in for ProtocolLib (stubs/bukkit): the fields of one type in a packet, by index.
package com.comphenix.protocol.reflect;

import java.util.Map;
import java.util.TreeMap;

public class StructureModifier<T> {
    private final Map<Integer, T> values = new TreeMap<>();

    public synchronized StructureModifier<T> write(int index, T value) {
        // Any index is accepted here; ProtocolLib throws past the packet's fields.
        values.put(index, value);
        return this;
    }

    public synchronized T read(int index) {
        return values.get(index);
    }

    @Override
    public synchronized String toString() {
        return values.values().toString();
    }
}
