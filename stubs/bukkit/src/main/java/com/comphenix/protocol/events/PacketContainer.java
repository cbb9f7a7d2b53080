// Stand-in for ProtocolLib (stubs/bukkit): a packet as typed field lists written by index.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketContainer {
    private final PacketType type;
    /**
     * Each modifier here is an empty map that takes any index, while ProtocolLib's modifiers are
     * bound to the packet's own fields of that type.
     */
    private final StructureModifier<EnumWrappers.WorldBorderAction> worldBorderActions = new StructureModifier<>();
    private final StructureModifier<Double> doubles = new StructureModifier<>();
    private final StructureModifier<Long> longs = new StructureModifier<>();
    private final StructureModifier<Integer> integers = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<EnumWrappers.WorldBorderAction> getWorldBorderActions() {
        return worldBorderActions;
    }

    public StructureModifier<Double> getDoubles() {
        return doubles;
    }

    public StructureModifier<Long> getLongs() {
        return longs;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    @Override
    public String toString() {
        return type + " actions=" + worldBorderActions + " doubles=" + doubles + " longs=" + longs + " integers=" + integers;
    }
}
