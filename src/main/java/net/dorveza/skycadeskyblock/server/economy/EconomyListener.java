/*
 * Applies UpdateBalancePacket messages to local state. It refreshes the SkyblockEconomy cache for
 * packets that come from other servers. When the player is online here, it also writes the change
 * into their stored PlayerData.
 */
package net.dorveza.skycadeskyblock.server.economy;

import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.UpdateBalancePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EconomyListener {
    private final SkyblockEconomy economy;

    public EconomyListener(SkyblockEconomy economy) {
        this.economy = economy;
    }

    @Handler
    public void onUpdateBalance(UpdateBalancePacket packet) {
        // Packets this server sent itself leave the economy cache untouched.
        if (!packet.getFrom().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()))
            economy.cache(packet.getUuid(), packet.getBalance(), packet.isReset());

        Player player;
        if ((player = Bukkit.getPlayer(packet.getUuid())) != null && player.isOnline()) {
            PlayerData data = PlayerData.load(packet.getUuid());
            // Reset packets carry the new total; others carry a delta, e.g. a stored balance of
            // 500 plus 20 becomes 520.
            if (packet.isReset())
                data.setBalance(packet.getBalance());
            else
                data.setBalance(data.getBalance() + packet.getBalance());
            data.persist();
        }
    }
}
