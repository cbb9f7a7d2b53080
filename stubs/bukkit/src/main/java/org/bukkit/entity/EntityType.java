// Stand-in for the Bukkit API (stubs/bukkit): entity kinds (alive / monster flags used by the host to pick a class).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM("item", false, false), EXPERIENCE_ORB("xp_orb", false, false), ARROW("arrow", false, false),
    SNOWBALL("snowball", false, false), EGG("egg", false, false), ENDER_PEARL("ender_pearl", false, false),
    THROWN_EXP_BOTTLE("xp_bottle", false, false), SPLASH_POTION("potion", false, false), PRIMED_TNT("tnt", false, false),
    FALLING_BLOCK("falling_block", false, false), FIREWORK("fireworks_rocket", false, false), ITEM_FRAME("item_frame", false, false),
    PAINTING("painting", false, false), ARMOR_STAND("armor_stand", true, false), BOAT("boat", false, false),
    MINECART("minecart", false, false), FISHING_HOOK("fishing_bobber", false, false),
    CREEPER("creeper", true, true), SKELETON("skeleton", true, true), WITHER_SKELETON("wither_skeleton", true, true),
    SPIDER("spider", true, true), CAVE_SPIDER("cave_spider", true, true), ZOMBIE("zombie", true, true),
    PIG_ZOMBIE("zombie_pigman", true, true), ENDERMAN("enderman", true, true), SILVERFISH("silverfish", true, true),
    /**
     * SHULKER is flagged monster here, so Entity.create builds a Monster, though in Bukkit a
     * shulker is a Golem.
     */
    BLAZE("blaze", true, true), WITCH("witch", true, true), GUARDIAN("guardian", true, true), SHULKER("shulker", true, true),
    SLIME("slime", true, false), MAGMA_CUBE("magma_cube", true, false), GHAST("ghast", true, false),
    ENDER_DRAGON("ender_dragon", true, false), WITHER("wither", true, true), IRON_GOLEM("villager_golem", true, false),
    PIG("pig", true, false), SHEEP("sheep", true, false), COW("cow", true, false), CHICKEN("chicken", true, false),
    SQUID("squid", true, false), WOLF("wolf", true, false), MUSHROOM_COW("mooshroom", true, false), OCELOT("ocelot", true, false),
    HORSE("horse", true, false), RABBIT("rabbit", true, false), VILLAGER("villager", true, false),
    PLAYER("player", true, false), UNKNOWN(null, false, false);

    private final String name;
    private final boolean alive, monster;

    EntityType(String name, boolean alive, boolean monster) { this.name = name; this.alive = alive; this.monster = monster; }

    public String getName() { return name; }
    public boolean isAlive() { return alive; }
    /**
     * Bukkit's EntityType has no isMonster, and Entity.create uses it to pick the Monster class.
     */
    public boolean isMonster() { return monster; }

}
