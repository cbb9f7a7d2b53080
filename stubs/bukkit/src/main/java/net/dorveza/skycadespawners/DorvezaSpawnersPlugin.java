// Stand-in for the maker's spawners plug-in (stubs/bukkit): "/spawnercalc <world> <x> <y> <z> <stack>" stands in for a spawner cycle and prints how many mobs it spawns.
package net.dorveza.skycadespawners;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadespawners.data.BlockData;
import net.dorveza.skycadespawners.event.SpawnerCalculateEvent;
import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaSpawnersPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        new DorvezaCommand("spawnercalc") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    Block block = Bukkit.getWorld(args[0]).getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                    BlockData data = BlockData.getOrCreate(block);
                    data.setStack(Integer.parseInt(args[4]));
                    // Each stacked spawner spawns between one and four mobs per cycle.
                    int mobs = 0;
                    for (int i = 0; i < data.getStack(); i++) mobs += 1 + (int) (Math.random() * 4);
                    SpawnerCalculateEvent event = new SpawnerCalculateEvent(block, mobs);
                    Bukkit.getPluginManager().callEvent(event);
                    sender.sendMessage(event.isCancelled() ? "Spawner cycle cancelled." : "Spawner at " + args[1] + "," + args[2] + "," + args[3]
                            + " spawns " + event.getAmountOfMobs() + " mobs (base " + mobs + ").");
                } catch (RuntimeException e) {
                    sender.sendMessage("/spawnercalc <world> <x> <y> <z> <stack>");
                }
            }
        };
    }
}
