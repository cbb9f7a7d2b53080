/*
 * Doubles crop and cactus growth on islands where any team member holds this buff. On each block
 * growth event, every island is scanned to find the one containing the block. The buff counts as
 * active when a member's UUID is a key of the inherited activeBuffs map whose value equals this
 * buff's name. Wheat-style crops gain one extra growth stage in the new state, while a growing
 * cactus gets a follow-up task one tick later that may drop an extra cactus item.
 */
package net.dorveza.skycadeskyblock.server.buffs.unused;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CropGrowthBuff extends BaseBuff {

    public CropGrowthBuff() {
        super("doublecrop", "&2Double Crop Growth", new ItemStack(Material.SUGAR_CANE), 64, false, true, 1);
    }

    @Override
    public void startBuff(UUID uuid) {
        super.startBuff(uuid);
    }

    @EventHandler(ignoreCancelled = true)
    public void onCropGrowth(BlockGrowEvent event) {
        Island island = Island.all().filter(i -> i.onIsland(event.getBlock().getLocation())).findAny().orElse(null);
        if (island == null) return;

        if (island.getTeamMembers().stream().map(TeamMember::getUuid).anyMatch(uuid -> activeBuffs.containsKey(uuid) && activeBuffs.get(uuid).equals(this.name))) {
            if (event.getBlock().getType().equals(Material.CROPS)) {
                CraftBlockState newState = (CraftBlockState) event.getNewState();
                // Crop raw data runs from 0 to 7, so the extra stage is only added while the new
                // state is 6 or below; a step to 3 becomes 4, and a step to 7 stays 7.
                if (newState.getRawData() <= 6) {
                    Integer i = newState.getRawData() + 1;
                    newState.setRawData(i.byteValue());
                }
            }
            if (event.getNewState().getType().equals(Material.CACTUS)) {
                final Block block = event.getNewState().getBlock();
                // The check runs one tick later, so it looks at the block after this event has
                // been handled. A listener that cancelled the event in the meantime stops the
                // drop, and an extra cactus drops only when the block has become air.
                new BukkitRunnable() {

                    @Override
                    public void run() {
                        if (event.isCancelled()) return;

                        if (block.getType().equals(Material.AIR)) {
                            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.CACTUS, 1));
                        }
                    }
                }.runTaskLater(DorvezaSkyblockServerPlugin.getInstance(), 1);
            }
        }
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(
                ChatColor.GRAY + "Double all crop growth on your island."
        );
    }
}
