package net.dorveza.skycadeskyblock.common.data;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.util.Collection;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.packet.AddCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.ClearCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.RemoveCoopPacket;

/**
 * Static holder of coop lists keyed by island database id; it cannot be instantiated.
 */
public class Coop {

    /**
     * Set-valued, so cooping the same player twice on one island keeps a single entry.
     */
    private static Multimap<Integer, UUID> coops = MultimapBuilder.hashKeys().hashSetValues().build();

    /**
     * Add a player to the coop list
     * @param island The island
     * @param player The player
     */
    public static void addCoop(Island island, UUID player) {
        // Only sends a packet; the local map is not changed here, so get() may not show the player
        // right after this call.
        new AddCoopPacket(island.getDatabaseId(), player).send();
    }

    /**
     * Clear all players from the coop list
     * @param island The island
     */
    public static void clearCoops(Island island) {
        new ClearCoopPacket(island.getDatabaseId()).send();
    }

    /**
     * Get a list of players in an island's coop
     * @param island The island
     * @return The players
     */
    public static Collection<UUID> get(Island island) {
        // Returns an empty collection, never null, for an island with no coopers.
        return coops.get(island.getDatabaseId());
    }

    /**
     * Get a list of all islands and their coopers
     * @return Map of island ids to Coopers
     */
    public static Multimap<Integer, UUID> all() {
        // Returns the live map itself, not a copy, so changes made by callers alter the shared
        // state.
        return coops;
    }

    /**
     * Check if a player is cooped on an island
     * @param uuid The uuid
     * @param island The island
     * @return true if the player is cooped on the island
     */
    public static boolean isCooped(UUID uuid, Island island) {
        return coops.containsEntry(island.getDatabaseId(), uuid);
    }

    /**
     * Remove a player from the coop list
     * @param island The island
     * @param player The player
     */
    public static void removeCoop(Island island, UUID player) {
        new RemoveCoopPacket(island.getDatabaseId(), player).send();
    }

    private Coop(){}

}
