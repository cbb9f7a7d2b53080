// Stand-in for the Bukkit API (stubs/bukkit): potion effect kinds by Bukkit name and id.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PotionEffectType implements java.io.Serializable {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = of(1, "SPEED"), SLOW = of(2, "SLOW"), FAST_DIGGING = of(3, "FAST_DIGGING"),
            SLOW_DIGGING = of(4, "SLOW_DIGGING"), INCREASE_DAMAGE = of(5, "INCREASE_DAMAGE"), HEAL = of(6, "HEAL"), HARM = of(7, "HARM"),
            JUMP = of(8, "JUMP"), CONFUSION = of(9, "CONFUSION"), REGENERATION = of(10, "REGENERATION"),
            DAMAGE_RESISTANCE = of(11, "DAMAGE_RESISTANCE"), FIRE_RESISTANCE = of(12, "FIRE_RESISTANCE"),
            WATER_BREATHING = of(13, "WATER_BREATHING"), INVISIBILITY = of(14, "INVISIBILITY"), BLINDNESS = of(15, "BLINDNESS"),
            NIGHT_VISION = of(16, "NIGHT_VISION"), HUNGER = of(17, "HUNGER"), WEAKNESS = of(18, "WEAKNESS"), POISON = of(19, "POISON"),
            WITHER = of(20, "WITHER"), HEALTH_BOOST = of(21, "HEALTH_BOOST"), ABSORPTION = of(22, "ABSORPTION"),
            SATURATION = of(23, "SATURATION"), GLOWING = of(24, "GLOWING"), LEVITATION = of(25, "LEVITATION"), LUCK = of(26, "LUCK"),
            UNLUCK = of(27, "UNLUCK");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) { this.id = id; this.name = name; }
    /**
     * Each constant registers itself as the class loads, so lookups work with no server, unlike
     * Bukkit, where the server registers the types.
     */
    private static PotionEffectType of(int id, String name) { PotionEffectType t = new PotionEffectType(id, name); BY_NAME.put(name, t); return t; }

    public int getId() { return id; }
    public String getName() { return name; }
    /**
     * A null name gives null, unlike Bukkit, which throws.
     */
    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }
    public static PotionEffectType getById(int id) { for (PotionEffectType t : BY_NAME.values()) if (t.id == id) return t; return null; }
    public static PotionEffectType[] values() { return BY_NAME.values().toArray(new PotionEffectType[0]); }

    private Object readResolve() { return BY_NAME.get(name); }
    @Override
    public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
