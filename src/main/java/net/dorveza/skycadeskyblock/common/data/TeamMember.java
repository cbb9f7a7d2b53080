/*
 * Links a player UUID to an Island, with an optional expiry that the two-argument constructor
 * leaves null.
 */
package net.dorveza.skycadeskyblock.common.data;

import java.util.UUID;

public class TeamMember {

    private final Island island;
    private final UUID uuid;
    private Long expiry;

    public TeamMember(Island island, UUID uuid) {
        this(island, uuid, null);
    }

    public TeamMember(Island island, UUID uuid, Long expiry) {
        this.island = island;
        this.uuid = uuid;
        this.expiry = expiry;
    }

    public Island getIsland() {
        return island;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Long getExpiry() {
        return expiry;
    }

    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    /**
     * Removes every entry with this UUID from the island's team list, then calls
     * Island.removeTeamMember.
     */
    public void remove() {
        island.getTeamMembers().removeIf(t -> t.getUuid().equals(uuid));
        Island.removeTeamMember(uuid);
    }

}
