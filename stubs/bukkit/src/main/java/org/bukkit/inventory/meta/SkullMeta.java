// Stand-in for the Bukkit API (stubs/bukkit): meta of a player head (owner name).
package org.bukkit.inventory.meta;

import java.util.Map;

public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() { return owner; }
    /**
     * This always returns true, where Bukkit returns false for owner names longer than 16
     * characters.
     */
    public boolean setOwner(String owner) { this.owner = owner; return true; }

    @Override
    public Map<String, Object> serialize() { Map<String, Object> m = super.serialize(); if (owner != null) m.put("skull-owner", owner); return m; }

    @Override
    public void deserializeInto(Map<String, Object> m) { super.deserializeInto(m); if (m.get("skull-owner") != null) owner = String.valueOf(m.get("skull-owner")); }

    @Override
    public SkullMeta clone() { return (SkullMeta) super.clone(); }
}
