// Stand-in for WorldEdit 6 (stubs/bukkit): an id with a count (block distribution entry).
package com.sk89q.worldedit.util;

public class Countable<T> {
    private final T id;
    private final int amount;

    public Countable(T id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    public T getID() { return id; }
    public int getAmount() { return amount; }
}
