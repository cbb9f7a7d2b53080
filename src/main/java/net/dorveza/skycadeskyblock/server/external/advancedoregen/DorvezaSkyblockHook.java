/*
 * Implements SkyblockAPIHook from this plugin's island data. It reports an island's level scaled
 * down by a divider and finds the owner of the island covering a location on an islands server. It
 * also lists a fixed set of world names.
 */
package net.dorveza.skycadeskyblock.server.external.advancedoregen;

import java.util.Optional;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Location;
import org.bukkit.block.Block;

import xyz.spaceio.hooks.SkyblockAPIHook;

public class DorvezaSkyblockHook implements SkyblockAPIHook {

    @Override
    public int getIslandLevel(final UUID uuid, final String server) {
        // An unknown UUID reports level 0.
        if(Island.getByUuid(uuid) == null){
            return 0;
        }
        // Integer division truncates, e.g. level 2599 with divider 100 gives 25.
        return Long.valueOf(Island.getByUuid(uuid).getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue()).intValue();
    }

    @Override
    public Optional<UUID> getIslandOwner(Location location) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return Optional.empty();
        }

        // Both axes must be strictly inside the radius, e.g. centre 0 and radius 100 match x 99
        // but not x 100; findAny returns whichever island matches.
        return Island.all().filter(is ->
                is.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()) &&
                        Math.abs(is.getCenterX() - location.getBlockX()) < is.getRadius() &&
                        Math.abs(is.getCenterZ() - location.getBlockZ()) < is.getRadius()
        ).findAny().map(Island::getOwner);
    }

    @Override
    public String[] getSkyBlockWorldNames() {
        return new String[]{"world", "world_nether", "world_the_end"};
    }

    @Override
    public void sendBlockAcknowledge(Block block) {
    }
}
