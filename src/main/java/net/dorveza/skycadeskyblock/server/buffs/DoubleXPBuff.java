/*
 * Doubles experience from kills, furnace extraction, block breaking, fishing, breeding and thrown
 * experience bottles for players whose active buff is this one. Most handlers credit the acting
 * player and require that player to stand on their own island. The bottle handler instead finds
 * the island where the bottle is and checks its team members.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class DoubleXPBuff extends BaseBuff {

    public DoubleXPBuff() {
        super("doublexp", "&dDouble XP",
                new ItemStack(Material.EXP_BOTTLE), 320, false, true, 1);

    }

    @Override
    public void startBuff(UUID uuid) {
        super.startBuff(uuid);
    }

    @EventHandler(ignoreCancelled = true)
    public void onXP(EntityDeathEvent event) {
        // Experience is doubled only when a player dealt the killing damage, a projectile counting
        // as its shooter; environmental deaths and deaths caused by mobs are left as they are.
        if (!(event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent))
            return;
        Entity damager = ((EntityDamageByEntityEvent) event.getEntity().getLastDamageCause()).getDamager();
        // A projectile counts as its shooter only when the shooter is an entity; a projectile
        // fired by a block source stays a projectile and fails the Player test below.
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity)
            damager = (Entity) ((Projectile) damager).getShooter();
        if (!(damager instanceof Player))
            return;

        if (!isEligible((Player) damager)) {
            return;
        }
        event.setDroppedExp(event.getDroppedExp() * 2);
    }

    @EventHandler(ignoreCancelled = true)
    public void onXP(FurnaceExtractEvent event) {
        // isEligible(Player) also requires the player to be on their own island, so smelting
        // elsewhere earns normal experience.
        if (!isEligible(event.getPlayer())) {
            return;
        }
        event.setExpToDrop(event.getExpToDrop() * 2);
    }

    @EventHandler(ignoreCancelled = true)
    public void onXP(BlockBreakEvent event) {
        if (!isEligible(event.getPlayer())) {
            return;
        }
        event.setExpToDrop(event.getExpToDrop() * 2);
    }

    @EventHandler(ignoreCancelled = true)
    public void onXP(PlayerFishEvent event) {
        if(!isEligible(event.getPlayer()))
            return;

        event.setExpToDrop(event.getExpToDrop() * 2);
    }
    @EventHandler(ignoreCancelled = true)
    public void onXP(EntityBreedEvent event) {
        // The breeder may be a non-player entity or absent, in which case nothing changes.
        if(!(event.getBreeder() instanceof Player))return;

        if (!isEligible((Player) event.getBreeder())) {
            return;
        }
        event.setExperience(event.getExperience() * 2);
    }

    @EventHandler(ignoreCancelled = true)
    public void onXP(ExpBottleEvent event) {
        // The island is chosen by where the bottle entity is, not by who threw it, so any bottle
        // on a buffed island is doubled.
        Island island = Island.all().filter(i -> i.onIsland(event.getEntity())).findAny().orElse(null);
        if(island == null)return;


        // Doubles once per team member with this buff active, so two such members give four times
        // the experience.
        island.getTeamMembers().stream().map(TeamMember::getUuid).forEach(uuid -> {
            if(activeBuffs.containsKey(uuid) &&
                    activeBuffs.get(uuid).equals(name)) {
                event.setExperience(event.getExperience() * 2);
            }
        });

    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(ChatColor.GRAY + "Doubles your XP gained.");
    }
}
