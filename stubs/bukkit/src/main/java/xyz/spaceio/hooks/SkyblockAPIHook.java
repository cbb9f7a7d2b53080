// Stand-in for the ore generator's hook interface (stubs/bukkit): what a skyblock plug-in implements for it.
package xyz.spaceio.hooks;

import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;

public interface SkyblockAPIHook {
    int getIslandLevel(UUID uuid, String server);

    Optional<UUID> getIslandOwner(Location location);

    String[] getSkyBlockWorldNames();

    void sendBlockAcknowledge(Block block);
}
