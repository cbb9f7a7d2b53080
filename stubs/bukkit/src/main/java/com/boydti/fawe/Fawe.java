// Stand-in for FastAsyncWorldEdit (stubs/bukkit): entry point handing out WorldEdit.
package com.boydti.fawe;

import com.sk89q.worldedit.WorldEdit;

public class Fawe {
    private static final Fawe INSTANCE = new Fawe();

    public static Fawe get() {
        return INSTANCE;
    }

    public WorldEdit getWorldEdit() {
        return WorldEdit.getInstance();
    }
}
