/*
 * Duplicates mob drops when a kill counts toward a holder of this buff. Player deaths are ignored.
 * A kill by an entity must trace back to a player passing the inherited isEligible check, while
 * any other death is credited to the island where the mob died, if any team member there holds the
 * buff. Eligible drops are then copied and appended to the event's own list.
 */
package net.dorveza.skycadeskyblock.server.buffs.unused;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DoubleDropsBuff extends BaseBuff {

    public DoubleDropsBuff() {
        super("doubledrops", "&6Double Mob Drops", new ItemStack(Material.BONE), 64, false, true, 1);
    }

    @Override
    public void startBuff(UUID uuid) {
        super.startBuff(uuid);
    }

    /**
     * LOWEST priority runs this handler before other listeners of the event, so they see the list
     * with the copies already added.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onDrop(EntityDeathEvent event) {
        if (event.getEntity() instanceof Player) return;

        // A kill by an entity is credited to the damager, or a projectile's shooter, who must be an
        // eligible player; other deaths fall back to the island the mob died on.
        if (event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            Entity damager = ((EntityDamageByEntityEvent) event.getEntity().getLastDamageCause()).getDamager();
            if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity)
                damager = (Entity) ((Projectile) damager).getShooter();
            if (!(damager instanceof Player)) return;

            Player player = (Player) damager;
            if (!isEligible(player)) return;
        } else {
            Island island = Island.all().filter(i -> i.onIsland(event.getEntity())).findAny().orElse(null);
            if (island == null) return;

            if (island.getTeamMembers().stream().map(TeamMember::getUuid).noneMatch(uuid -> activeBuffs.containsKey(uuid) && activeBuffs.get(uuid).equals(this.name))) return;
        }

        List<ItemStack> drops = event.getDrops();
        // Copies go into a separate list and are added after the loop, because appending to drops
        // while iterating it would break the for-each.
        List<ItemStack> add = new ArrayList<>();
        for (ItemStack itemStack : drops) {
            // For zombies only rotten flesh is copied and for skeletons only bows, with their
            // other drops left single. Drops of any other mob are each copied once, so a stack of
            // 2 string becomes two stacks of 2.
            if (event.getEntity().getType().equals(EntityType.ZOMBIE) && !itemStack.getType().equals(Material.ROTTEN_FLESH)) continue;
            if (event.getEntity().getType().equals(EntityType.SKELETON) && !itemStack.getType().equals(Material.BOW)) continue;

            add.add(itemStack.clone());
        }
        drops.addAll(add);
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(
                ChatColor.GRAY + "Double all mob drops on your island."
        );
    }
}
