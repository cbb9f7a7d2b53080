// Stand-in for the Bukkit API (stubs/bukkit): enchantment kinds by their Bukkit names.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Enchantment implements java.io.Serializable {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL", 4), PROTECTION_FIRE = of("PROTECTION_FIRE", 4),
            PROTECTION_FALL = of("PROTECTION_FALL", 4), PROTECTION_EXPLOSIONS = of("PROTECTION_EXPLOSIONS", 4),
            PROTECTION_PROJECTILE = of("PROTECTION_PROJECTILE", 4), OXYGEN = of("OXYGEN", 3), WATER_WORKER = of("WATER_WORKER", 1),
            THORNS = of("THORNS", 3), DEPTH_STRIDER = of("DEPTH_STRIDER", 3), FROST_WALKER = of("FROST_WALKER", 2),
            DAMAGE_ALL = of("DAMAGE_ALL", 5), DAMAGE_UNDEAD = of("DAMAGE_UNDEAD", 5), DAMAGE_ARTHROPODS = of("DAMAGE_ARTHROPODS", 5),
            KNOCKBACK = of("KNOCKBACK", 2), FIRE_ASPECT = of("FIRE_ASPECT", 2), LOOT_BONUS_MOBS = of("LOOT_BONUS_MOBS", 3),
            SWEEPING_EDGE = of("SWEEPING_EDGE", 3), DIG_SPEED = of("DIG_SPEED", 5), SILK_TOUCH = of("SILK_TOUCH", 1),
            DURABILITY = of("DURABILITY", 3), LOOT_BONUS_BLOCKS = of("LOOT_BONUS_BLOCKS", 3), ARROW_DAMAGE = of("ARROW_DAMAGE", 5),
            ARROW_KNOCKBACK = of("ARROW_KNOCKBACK", 2), ARROW_FIRE = of("ARROW_FIRE", 1), ARROW_INFINITE = of("ARROW_INFINITE", 1),
            LUCK = of("LUCK", 3), LURE = of("LURE", 3), MENDING = of("MENDING", 1), BINDING_CURSE = of("BINDING_CURSE", 1),
            VANISHING_CURSE = of("VANISHING_CURSE", 1);

    private final String name;
    private final int maxLevel;

    private Enchantment(String name, int maxLevel) { this.name = name; this.maxLevel = maxLevel; }
    private static Enchantment of(String name, int max) { Enchantment e = new Enchantment(name, max); BY_NAME.put(name, e); return e; }

    public String getName() { return name; }
    /**
     * Upper-cases the name first, so lookup ignores case, whereas Bukkit's getByName is an
     * exact-case map lookup.
     */
    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }
    public static Enchantment[] values() { return BY_NAME.values().toArray(new Enchantment[0]); }

    private Object readResolve() { return BY_NAME.get(name); }
    @Override
    public String toString() { return "Enchantment[" + name + "]"; }
}
