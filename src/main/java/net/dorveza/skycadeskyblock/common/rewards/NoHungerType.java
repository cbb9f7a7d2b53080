/*
 * Limits no-hunger rewards to moments when the player, looked up online by UUID, stands within the
 * island found for that same UUID.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.Bukkit;

public class NoHungerType extends RewardType {
    @Override
    public boolean isEligible(UUID player, Object config) {
        return Island.getByUuid(player).onIsland(Bukkit.getPlayer(player).getLocation());
    }

    @Override
    public Type getType() {
        return Type.NO_HUNGER;
    }
}
