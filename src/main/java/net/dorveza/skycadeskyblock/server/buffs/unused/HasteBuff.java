/*
 * Keeps Haste II on players standing on islands whose team holds this buff. The constructor
 * schedules a repeating task that scans the islands hosted on this server. An island counts as
 * active when any team member or the owner holds the buff in the inherited activeBuffs map, and
 * the effect is then reapplied to online members and the owner who are on the island. Each
 * construction schedules its own timer.
 */
package net.dorveza.skycadeskyblock.server.buffs.unused;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class HasteBuff extends BaseBuff {

    @Override
    public void startBuff(UUID uuid) {
        super.startBuff(uuid);
    }

    public HasteBuff() {
        super("hastetwo", "&eHaste II", new ItemStack(Material.GOLD_PICKAXE), 64, false, true, 1);

        // The first run comes 103 ticks after construction, then one every 140 ticks. The 240-tick
        // effect outlasts that interval by 100 ticks, so the haste does not lapse between runs.
        new BukkitRunnable() {
            @Override
            public void run() {
                Island.all().filter(i -> i.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())).forEach(island -> {
                    boolean buffActive = island.getTeamMembers().stream().map(TeamMember::getUuid).anyMatch(u -> activeBuffs.containsKey(u) && activeBuffs.get(u).equals(HasteBuff.this.name));
                    if (!buffActive) {
                        buffActive = activeBuffs.containsKey(island.getOwner()) && activeBuffs.get(island.getOwner()).equals(HasteBuff.this.name);
                    }
                    if (buffActive) {
                        // A Set holds the targets, so an owner who is also listed as a team member
                        // is only treated once.
                        Set<Player> players = island.getTeamMembers().stream()
                                .map(TeamMember::getUuid)
                                .map(Bukkit::getPlayer)
                                .filter(p -> p != null && p.isOnline() && island.onIsland(p))
                                .collect(Collectors.toSet());

                        // the owner is offline when getPlayer returns null
                        Player owner = Bukkit.getPlayer(island.getOwner());
                        if (owner != null && island.onIsland(owner)) {
                            players.add(owner);
                        }

                        for (Player player : players) {
                            // Removing first lets the fresh 240-tick effect replace whatever
                            // remains of the old one; amplifier 1 is level II.
                            player.removePotionEffect(PotionEffectType.FAST_DIGGING);
                            player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 240, 1));
                        }
                    }
                });
            }
        }.runTaskTimer(DorvezaSkyblockServerPlugin.getInstance(), 103, 140);
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(
                ChatColor.GRAY + "Grants island members constant Haste II on your island."
        );
    }
}
