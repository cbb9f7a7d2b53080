/*
 * Stops players from placing minions where they could not build on an island, and only on servers
 * of the ISLANDS type.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import me.jet315.minions.events.PreMinionPlaceEvent;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.listener.IslandListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MinionListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onPreMinionPlace(PreMinionPlaceEvent event) {
        // On any other server type the placement is left alone.
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Players with the island bypass permission skip the build check entirely.
        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        IslandListener islandListener = DorvezaSkyblockServerPlugin.getInstance().getIslandListener();

        Location loc = event.getPlayer().getLocation();
        // The island is looked up from the player's own block X/Z coordinates, not from where the
        // minion lands.
        Island island = islandListener.getIsland(loc.getBlockX(), loc.getBlockZ());
        if (!islandListener.canBuild(null, event.getPlayer().getUniqueId(), island)) {
            // Cancelling the pre-place event stops the minion from being placed.
            event.setCancelled(true);
            Bukkit.getLogger().info("here");
        }
    }

}
