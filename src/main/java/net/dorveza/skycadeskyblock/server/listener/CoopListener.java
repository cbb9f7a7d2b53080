/*
 * Keeps the local Coop registry, keyed by island database id with member UUIDs as values, in step
 * with coop packets. Each packet adds one pairing, removes one pairing, or drops all members of an
 * island.
 */
package net.dorveza.skycadeskyblock.server.listener;

import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.AddCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.ClearCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.PlayerQuitEventPacket;
import net.dorveza.skycadeskyblock.common.packet.RemoveCoopPacket;

public class CoopListener {

    @Handler
    public void onAddCoop(AddCoopPacket packet) {
        Coop.all().put(packet.getIslandId(), packet.getUuid());
    }

    @Handler
    public void onRemoveCoop(RemoveCoopPacket packet) {
        Coop.all().remove(packet.getIslandId(), packet.getUuid());
    }

    @Handler
    public void onClearCoop(ClearCoopPacket packet) {
        Coop.all().removeAll(packet.getIslandId());
    }

    @Handler
    public void onPlayerQuitEvent(PlayerQuitEventPacket packet) {
        // Only the quit of an island owner matters here. The clear is sent out as a
        // ClearCoopPacket rather than applied to Coop directly, and onClearCoop removes the
        // island's entries when that packet is handled.
        Island island = Island.getByOwner(packet.getUuid());
        if (island == null) {
            return;
        }
        new ClearCoopPacket(island.getDatabaseId()).send();
    }

}
