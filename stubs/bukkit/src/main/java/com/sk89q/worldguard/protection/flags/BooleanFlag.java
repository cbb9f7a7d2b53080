// Stand-in for WorldGuard 6 (stubs/bukkit): a true/false region flag.
package com.sk89q.worldguard.protection.flags;

public class BooleanFlag extends Flag<Boolean> {
    public BooleanFlag(String name) {
        super(name);
    }
}
