/*
 * Holds one configured reward: a handle, its kind, a minimum level and a kind-specific config
 * object. Eligibility combines an island-level threshold with the per-player check of the
 * RewardType registered for the same kind in the current RewardManager.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.entity.Player;

public class Reward {
    private final String handle;
    private final long minLevel;
    private final RewardType.Type type;
    /**
     * Its shape depends on the kind; PermissionType reads it as a list of permission strings.
     */
    private final Object config;

    public Reward(String handle, RewardType.Type type, long minLevel, Object config) {
        this.handle = handle;
        this.type = type;
        this.minLevel = minLevel;
        this.config = config;
    }

    public String getHandle() {
        return handle;
    }

    public RewardType.Type getType() {
        return type;
    }

    public Object getConfig() {
        return config;
    }

    /**
     * The level is divided by the island level divider and must be strictly greater than minLevel;
     * with divider 10 and minLevel 5, level 60 gives 6 and qualifies, level 59 gives 5 and does
     * not.
     */
    public boolean isEligible(Player player, Island island) {
        // A null player skips the per-type check, while for a real player a kind with no
        // registered RewardType is never eligible.
        return (
                (island != null && island.getLevel() / Configuration.getIslandLevelDivider() > minLevel) &&
                (player == null || RewardManager.getInstance().getTypes().stream()
                        .filter(t -> t.getType() == type)
                        .findAny()
                        .map(t -> t.isEligible(player.getUniqueId(), config))
                        .orElse(false))
        );
    }

    public boolean isEligible(Player player) {
        // Looks up the island by the player's UUID before the combined check.
        return isEligible(player, Island.getByUuid(player.getUniqueId()));
    }
}
