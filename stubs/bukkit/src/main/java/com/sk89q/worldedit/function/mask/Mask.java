// Stand-in for WorldEdit 6 (stubs/bukkit): a test on positions.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;

public interface Mask {
    boolean test(Vector pos);
}
