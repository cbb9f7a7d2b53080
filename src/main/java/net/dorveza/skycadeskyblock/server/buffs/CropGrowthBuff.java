/*
 * Speeds up crop and cactus growth on islands where some team member holds an unexpired doublecrop
 * buff. On each BlockGrowEvent it finds the island that contains the block and checks its team's
 * entries in BaseBuff.activeBuffs. Wheat then gets one extra growth stage. For cactus, a task one
 * tick later drops a cactus item if the grown block's location is air.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CropGrowthBuff extends BaseBuff {

    public CropGrowthBuff() {
        super("doublecrop", "Double Crop Growth");
    }

    @Override
    public void startBuff(Player player, Integer minutes) {
        super.startBuff(player, minutes);
    }

    @EventHandler(ignoreCancelled = true)
    public void onCropGrowth(BlockGrowEvent event) {
        // Scans every island and takes any one whose area contains the growing block. Growth
        // outside all islands gets no buff.
        Island island = Island.all()
                .filter(i -> i.onIsland(event.getBlock().getLocation()))
                .findAny()
                .orElse(null);

        if (island == null)
            return;

        // Only team members are checked. The strict > means a buff ending this millisecond no
        // longer counts, even before the cleanup task removes it.
        if (!island.getTeamMembers().stream()
                .map(TeamMember::getUuid)
                .anyMatch(uuid -> activeBuffs.containsKey(uuid) && activeBuffs.get(uuid).getName().equals(name) && activeBuffs.get(uuid).getEnd() > System.currentTimeMillis()))
            return;

        if (event.getBlock().getType().equals(Material.CROPS)) {
            CraftBlockState newState = (CraftBlockState) event.getNewState();
            // Wheat data runs from 0 to 7, with 7 ripe. A new state of 5 becomes 6 and 6 becomes
            // 7, while 7 is left alone, so the value never passes 7.
            if (newState.getRawData() <= 6) {
                Integer i = newState.getRawData() + 1;
                newState.setRawData(i.byteValue());
            }
        }

        if (event.getNewState().getType().equals(Material.CACTUS)) {
            final Block block = event.getNewState().getBlock();
            // Runs one tick later, after the growth has been applied to the world, so the block's
            // real type can be read.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Later handlers may have cancelled the event after this one ran, in which
                    // case nothing is dropped.
                    if (event.isCancelled())
                        return;

                    if (block.getType().equals(Material.AIR))
                        block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.CACTUS, 1));
                }
            }.runTaskLater(DorvezaSkyblockServerPlugin.getInstance(), 1L);
        }
    }
}
