/*
 * Team-size rewards add no per-player condition, so only the level check in Reward applies.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import java.util.UUID;

public class TeamSizeType extends RewardType {
    @Override
    public boolean isEligible(UUID player, Object config) {
        return true;
    }

    @Override
    public Type getType() {
        return Type.TEAM_SIZE;
    }
}
