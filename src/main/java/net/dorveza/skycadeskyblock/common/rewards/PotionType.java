/*
 * Limits potion rewards the same way: eligible only while the online player's current location
 * lies within the island found for their UUID.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.Bukkit;

public class PotionType extends RewardType {
    @Override
    public boolean isEligible(UUID player, Object config) {
        return Island.getByUuid(player).onIsland(Bukkit.getPlayer(player).getLocation());
    }

    @Override
    public Type getType() {
        return Type.POTION;
    }
}
