// Stand-in for the Verus anticheat API (stubs/bukkit): who sees alerts, and whether a check alerts.
package me.levansj01.verus.api;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.levansj01.verus.api.check.Check;
import me.levansj01.verus.api.check.InvalidCheckException;

import org.bukkit.entity.Player;

public class VerusManager {
    private final Set<UUID> alerts = ConcurrentHashMap.newKeySet();

    public boolean isAlerts(Player player) {
        return alerts.contains(player.getUniqueId());
    }

    /** Turns alerts on or off for the player (the stand-in console's "verus alerts"); returns the new state. */
    public boolean toggleAlerts(Player player) {
        if (alerts.remove(player.getUniqueId())) return false;
        alerts.add(player.getUniqueId());
        return true;
    }

    public boolean isAlert(Check check) throws InvalidCheckException {
        return check.isAlert();
    }
}
