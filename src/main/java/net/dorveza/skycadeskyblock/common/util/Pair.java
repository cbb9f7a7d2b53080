/*
 * A two-value holder whose halves can be replaced through the setters. equals and hashCode both go
 * through Objects, so null halves are allowed. Changing a half after the pair is put in a hash set
 * changes its hash, and the set then no longer finds it.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.util.Objects;

/**
 * A mutable pair, equal to another pair holding equal values, so pairs can be kept in sets.
 */
public class Pair<L, R> {

    private L left;
    private R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public void setLeft(L left) {
        this.left = left;
    }

    public R getRight() {
        return right;
    }

    public void setRight(R right) {
        this.right = right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain Pair with the same
        // values.
        if (o == null || getClass() != o.getClass()) return false;
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(left, pair.left) && Objects.equals(right, pair.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right);
    }
}
