/*
 * Duplicates non-player mob drops when the doubledrops buff applies. It resolves the killer,
 * following a projectile back to its shooter. A player killer must pass isEligible. Any other
 * death needs a team member of the mob's island with an unexpired buff in BaseBuff.activeBuffs.
 * Then a clone of each qualifying drop is appended, though zombies only get rotten flesh copied
 * and skeletons only bows.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.ArrayList;
import java.util.List;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;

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
        super("doubledrops", "Double Mob Drops");
    }

    @Override
    public void startBuff(Player player, Integer minutes) {
        super.startBuff(player, minutes);
    }

    /**
     * LOWEST priority makes this handler run before the others, so later handlers see the enlarged
     * drop list.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onDrop(EntityDeathEvent event) {
        if (event.getEntity() instanceof Player)
            return;

        // The damager is null when there is no recorded cause, or when the last damage came from
        // no entity, such as a fall or fire.
        Entity damager = event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent
                ? ((EntityDamageByEntityEvent) event.getEntity().getLastDamageCause()).getDamager() : null;
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity)
            damager = (Entity) ((Projectile) damager).getShooter();

        // Kills by a player, or by a player's projectile, need that player buffed and on their
        // island. Any other death counts if some team member of the island holds the buff.
        if (damager instanceof Player) {
            if (!isEligible((Player) damager))
                return;
        } else {
            Island island = Island.all()
                    .filter(i -> i.onIsland(event.getEntity()))
                    .findAny()
                    .orElse(null);

            if (island == null)
                return;

            // Here >= is used, so a buff whose end equals the current time still counts, unlike in
            // the crop check.
            if (island.getTeamMembers().stream()
                    .map(TeamMember::getUuid)
                    .noneMatch(uuid -> activeBuffs.containsKey(uuid) && activeBuffs.get(uuid).getName().equals(name) && activeBuffs.get(uuid).getEnd() >= System.currentTimeMillis()))
                return;
        }

        List<ItemStack> drops = event.getDrops();
        // Copies are gathered in a separate list, because adding to drops while iterating it would
        // throw ConcurrentModificationException.
        List<ItemStack> add = new ArrayList<>();
        for (ItemStack itemStack : drops) {
            // A zombie dropping rotten flesh and an iron ingot gets only a second rotten flesh.
            // Mobs other than zombies and skeletons have every stack copied.
            if ((event.getEntity().getType().equals(EntityType.ZOMBIE) && !itemStack.getType().equals(Material.ROTTEN_FLESH))
                    || (event.getEntity().getType().equals(EntityType.SKELETON) && !itemStack.getType().equals(Material.BOW)))
                continue;

            // Cloning makes the added stack a separate object from the one already in drops.
            add.add(itemStack.clone());
        }

        drops.addAll(add);
    }
}
