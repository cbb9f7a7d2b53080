// Stand-in for WorldEdit 6 (stubs/bukkit): runs an operation to completion.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public class Operations {
    public static void completeLegacy(Operation operation) throws WorldEditException {
        operation.run();
    }
}
