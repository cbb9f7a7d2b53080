// Stand-in for WorldGuard 6 (stubs/bukkit): a named region flag holding values of type T.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
