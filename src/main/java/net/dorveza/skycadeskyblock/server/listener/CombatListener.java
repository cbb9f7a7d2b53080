/*
 * Forwards each combat tag that was not cancelled as two InCombatPacket messages, one with the
 * victim's UUID and one with the attacker's.
 */
package net.dorveza.skycadeskyblock.server.listener;

import net.dorveza.DorvezaCombat.event.PlayerCombatTagEvent;
import net.dorveza.skycadeskyblock.common.packet.InCombatPacket;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CombatListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onPlayerCombatTag(PlayerCombatTagEvent event) {
        new InCombatPacket(event.getVictim().getUniqueId()).send();
        new InCombatPacket(event.getAttacker().getUniqueId()).send();
    }

}
