/*
 * On island servers, raises the number of mobs a spawner produces when its island's owner or a
 * team member has this buff active, by 5% per purchase of it. SpawnerCalculateEvent supplies the
 * count, the island is found from the spawner block's location, and the multiplier comes from
 * UpgradeData's cached purchases. A reflection helper that writes spawn delay bounds onto the
 * server spawner object is also kept here.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.v1_12_R1.MobSpawnerAbstract;
import net.minecraft.server.v1_12_R1.TileEntityMobSpawner;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadespawners.data.BlockData;
import net.dorveza.skycadespawners.event.SpawnerCalculateEvent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockEntityState;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftCreatureSpawner;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class SpawnRateBuff extends BaseBuff {
    public SpawnRateBuff() {
        super("spawnrate", "&cMob Spawn Rate",
                new ItemStack(Material.MOB_SPAWNER), 64, true, true, 10);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpawnerCalculate(SpawnerCalculateEvent event) {
        // Other server types leave the count unchanged.
        if(DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS)
            return;

        Block block = event.getBlock();
        Island island = Island.all().filter(i -> i.onIsland(block.getLocation())).findAny().orElse(null);
        if(island == null) {
            return;
        }
        // Runs for the owner and then for each team member. Every eligible UUID multiplies the
        // already adjusted count again, rounding each time. Example: 20 mobs with 2 purchases give
        // 20 × 1.1 = 22.
        Consumer<UUID> consumer = uuid -> {
            if(activeBuffs.containsKey(uuid) &&
                    activeBuffs.get(uuid).equals(name)) {

                // Needs the UUID's purchases to be cached, because getDataOfType throws when they
                // are not loaded.
                double multiplier = 1.0D + 0.05D * UpgradeData.getDataOfType(uuid, getName()).size();
                event.setAmountOfMobs(Math.round((float) event.getAmountOfMobs() * (float)  multiplier));


            }
        };
        consumer.accept(island.getOwner());
        island.getTeamMembers().stream().map(TeamMember::getUuid).forEach(consumer);
    }

    // Sets the spawn delay bounds on the underlying NMS spawner via reflection
    private void changeMinMax(CreatureSpawner spawner, int min, int max) {
        BlockData blockData = BlockData.getSpawnerBlockData(spawner.getBlock());
        // Spawners without plugin block data are left alone.
        if (blockData == null) return;

        CraftCreatureSpawner craftCreatureSpawner = (CraftCreatureSpawner) spawner;
        MobSpawnerAbstract mobSpawner;
        try {
            // The server spawner object sits in the private tileEntity field of the block state
            // and is reached by reflection; a missing field is rethrown unchecked.
            Field field = CraftBlockEntityState.class.getDeclaredField("tileEntity");
            field.setAccessible(true);
            mobSpawner = ((TileEntityMobSpawner) field.get(craftCreatureSpawner)).getSpawner();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }


        try {
            // These field names are tied to the v1_12_R1 server classes, and failures here are
            // only printed.
            Field field = MobSpawnerAbstract.class.getDeclaredField("minSpawnDelay");
            field.setAccessible(true);
            field.set(mobSpawner, min);
            field = MobSpawnerAbstract.class.getDeclaredField("maxSpawnDelay");
            field.setAccessible(true);
            field.set(mobSpawner, max);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(ChatColor.GRAY + "Increase your spawn rates by 5%.", ChatColor.GRAY + "Purchasable 10 times for a total of 50%.");
    }
}
