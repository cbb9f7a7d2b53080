// Stand-in for WorldEdit 6 (stubs/bukkit): a runnable edit.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public interface Operation {
    void run() throws WorldEditException;
}
