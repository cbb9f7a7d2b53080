// Stand-in for WorldEdit 6 (stubs/bukkit): the transform of a copy; only the identity (no-arg constructor) is used.
package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.Vector;

public class AffineTransform {
    public Vector apply(Vector v) {
        return v;
    }
}
