// Stand-in for the maker's WorldGuard helper plug-in (stubs/bukkit), also its plug-in class: per-world region managers, empty until
// "/rgdefine <world> <id> <x1> <y1> <z1> <x2> <y2> <z2> [flag=true|false ...]" defines (or replaces) a region.
package net.dorveza.skycadeworldguardapi;

import com.sk89q.worldguard.protection.flags.BooleanFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardAPI extends JavaPlugin {
    private static final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    public static RegionManager getRegionManager(World world) {
        return managers.computeIfAbsent(world.getName(), w -> new RegionManager());
    }

    @Override
    public void onEnable() {
        new DorvezaCommand("rgdefine") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    int[] c = new int[6];
                    for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(args[2 + i]);
                    ProtectedRegion region = new ProtectedRegion(args[1], c[0], c[1], c[2], c[3], c[4], c[5]);
                    for (int i = 8; i < args.length; i++) {
                        String[] flag = args[i].split("=", 2);
                        region.setFlag(new BooleanFlag(flag[0]), Boolean.parseBoolean(flag[1]));
                    }
                    managers.computeIfAbsent(args[0], w -> new RegionManager()).addRegion(region);
                    sender.sendMessage("Region " + args[1] + " defined in " + args[0] + ".");
                } catch (RuntimeException e) {
                    sender.sendMessage("/rgdefine <world> <id> <x1> <y1> <z1> <x2> <y2> <z2> [flag=true|false ...]");
                }
            }
        };
    }
}
