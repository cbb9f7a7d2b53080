/*
 * Base for reward kinds: each subclass reports its Type and judges one player's eligibility.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import java.util.UUID;

public abstract class RewardType {
    public abstract boolean isEligible(UUID player, Object config);

    public abstract Type getType();

    public enum Type {
        NO_HUNGER, POTION, TEAM_SIZE, PERMISSION
    }
}
