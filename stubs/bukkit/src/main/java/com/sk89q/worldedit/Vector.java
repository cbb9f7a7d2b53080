// Stand-in for WorldEdit 6 (stubs/bukkit): an immutable 3D point.
package com.sk89q.worldedit;

public class Vector {
    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Floors the coordinate, where WorldEdit 6's Vector rounds it: 2.6 gives 2 here but 3 there.
     */
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Vector add(Vector o) { return new Vector(x + o.x, y + o.y, z + o.z); }
    public Vector subtract(Vector o) { return new Vector(x - o.x, y - o.y, z - o.z); }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
