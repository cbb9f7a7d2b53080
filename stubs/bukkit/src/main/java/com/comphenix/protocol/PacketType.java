// Stand-in for ProtocolLib (stubs/bukkit): the packet types the project names.
package com.comphenix.protocol;

public final class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {
        public static final class Server {
            public static final PacketType WORLD_BORDER = new PacketType("WORLD_BORDER");
            public static final PacketType WINDOW_ITEMS = new PacketType("WINDOW_ITEMS");
            public static final PacketType WINDOW_DATA = new PacketType("WINDOW_DATA");
        }
    }
}
