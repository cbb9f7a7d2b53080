// Stand-in for ProtocolLib (stubs/bukkit): the wrapped protocol enums the project writes.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
    private EnumWrappers() {
    }

    public enum WorldBorderAction {
        INITIALIZE
    }
}
