// Stand-in for WorldEdit 6 (stubs/bukkit): checked error of edit operations (e.g. change limit reached).
package com.sk89q.worldedit;

public class WorldEditException extends Exception {
    public WorldEditException(String message) {
        super(message);
    }
}
