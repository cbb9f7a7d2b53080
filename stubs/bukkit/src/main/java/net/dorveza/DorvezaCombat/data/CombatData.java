// Stand-in for the maker's combat plug-in (stubs/bukkit): combat tags per player, each lasting the configured seconds.
package net.dorveza.DorvezaCombat.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.entity.Player;

public class CombatData {
    private static final Map<UUID, Combat> combats = new ConcurrentHashMap<>();

    public static Combat getCombat(Player player) {
        return combats.computeIfAbsent(player.getUniqueId(), u -> new Combat());
    }

    public static class Combat {
        private volatile long taggedUntil;

        public void tag(long millis) {
            taggedUntil = System.currentTimeMillis() + millis;
        }

        public boolean isInCombat() {
            return System.currentTimeMillis() < taggedUntil;
        }

        /** Leaving now counts as combat logging: the tag has not run out yet. */
        public boolean loggingOut() {
            return isInCombat();
        }
    }
}
