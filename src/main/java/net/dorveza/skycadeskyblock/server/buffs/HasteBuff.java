/*
 * Keeps Haste II on players of buffed islands. The constructor schedules a repeating task that
 * starts after 103 ticks and then runs every 140 ticks. For each island hosted on this server, it
 * checks whether any team member or the owner has a hastetwo entry in activeBuffs. If so, it
 * reapplies the effect to each online team member and the owner while they stand on the island.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Set;
import java.util.stream.Collectors;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class HasteBuff extends BaseBuff {

    public HasteBuff() {
        super("hastetwo", "Haste II");
        new BukkitRunnable() {
            @Override
            public void run() {
                Island.all()
                        .filter(i -> i.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()))
                        .forEach(island -> {
                            boolean buffActive = island.getTeamMembers().stream()
                                    .map(TeamMember::getUuid)
                                    .anyMatch(u -> activeBuffs.containsKey(u) && activeBuffs.get(u).getName().equals(name));

                            if (!buffActive)
                                buffActive = activeBuffs.containsKey(island.getOwner()) && activeBuffs.get(island.getOwner()).getName().equals(name);

                            if (buffActive) {
                                // A Set is used so an owner who is also listed as a team member
                                // gets the effect only once.
                                Set<Player> players = island.getTeamMembers().stream()
                                        .map(TeamMember::getUuid)
                                        .map(Bukkit::getPlayer)
                                        .filter(p -> p != null && p.isOnline() && island.onIsland(p))
                                        .collect(Collectors.toSet());

                                Player owner = Bukkit.getPlayer(island.getOwner());
                                if (owner != null && island.onIsland(owner))
                                    players.add(owner);

                                for (Player player : players) {
                                    // The old effect is removed first so the new one refreshes the
                                    // duration instead of being refused because haste is already
                                    // present.
                                    player.removePotionEffect(PotionEffectType.FAST_DIGGING);
                                    // Amplifier 1 is level II. The 240-tick duration outlasts the
                                    // 140-tick period, so the effect never lapses between runs
                                    // while the buff holds.
                                    player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 240, 1));
                                }
                            }
                        });

            }
        }.runTaskTimer(DorvezaSkyblockServerPlugin.getInstance(), 103L, 140L);
    }

    @Override
    public void startBuff(Player player, Integer minutes) {
        super.startBuff(player, minutes);
    }


}
