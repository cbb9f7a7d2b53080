/*
 * Grants permission rewards through LuckPerms. checkPermissionsReward takes each PERMISSION reward
 * whose island-level check passes. It gives each listed permission, as a transient node, to the
 * island owner and to every online team member. The per-player check here always passes.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import java.util.List;
import java.util.UUID;

import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.LuckPermsApi;
import me.lucko.luckperms.api.User;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;

import org.bukkit.Bukkit;

public class PermissionType extends RewardType {
    @Override
    public boolean isEligible(UUID player, Object config) {
        return true;
    }

    @Override
    public Type getType() {
        return Type.PERMISSION;
    }

    public static void checkPermissionsReward(Island island) {
        if (island == null)
            return;
        // Passing a null player makes Reward.isEligible test only the island level and skip the
        // per-type check.
        RewardManager.getInstance().get(Type.PERMISSION)
                .filter(r -> r.isEligible(null, island))
                .forEach(r -> {
                    giveTempPerm(island.getOwner(), r);
                    island.getTeamMembers().stream()
                            .map(TeamMember::getUuid)
                            .forEach(u -> giveTempPerm(u, r));
                });
    }

    /**
     * Does nothing when the player is offline, the LuckPerms API is unavailable or no user is
     * loaded. The reward's config is read as a List of permission node strings.
     */
    private static void giveTempPerm(UUID player, Reward reward) {
        // check if online
        if (Bukkit.getPlayer(player) == null)
            return;

        // get luckperms api
        LuckPermsApi api = LuckPerms.getApiSafe().orElse(null);
        if (api == null)
            return;

        // get luckperms user
        User user = api.getUser(player);
        if (user == null)
            return;

        ((List<String>) reward.getConfig()).forEach(s -> user.setTransientPermission(
                api.getNodeFactory().newBuilder(s).setValue(true).build()
        ));
    }
}
