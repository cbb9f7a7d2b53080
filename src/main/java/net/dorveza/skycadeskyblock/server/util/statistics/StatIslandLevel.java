package net.dorveza.skycadeskyblock.server.util.statistics;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dorveza.skycadeleaderboards.Statistic;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

/**
 * The island-level leaderboard: each island owner's level as players see it (the stored level
 * divided by the island level divider).
 */
public class StatIslandLevel implements Statistic {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final StatIslandLevel instance = new StatIslandLevel();

    private final Map<UUID, Long> levels = new ConcurrentHashMap<>();

    private StatIslandLevel() {
    }

    public static StatIslandLevel getInstance() {
        return instance;
    }

    public void init(List<UUID> owners) {
        // Owners left out of the list are gone afterwards. Until update finishes, readers may see
        // a partly filled board.
        levels.clear();
        update(owners, false);
    }

    /**
     * With reload, the owners' islands are first read again from the database off the main thread,
     * so a level computed on another server shows at once. Owners without an island are dropped.
     */
    public void update(List<UUID> owners, boolean reload) {
        if (reload) {
            // Reloading reads the database, so it runs off the main thread. The call with false
            // then reads levels from the reloaded islands.
            Scheduler.runAsync(() -> {
                for (UUID owner : owners) {
                    Island island = Island.getByOwner(owner);
                    if (island != null) Island.load(island.getDatabaseId());
                }
                update(owners, false);
            });
            return;
        }

        for (UUID owner : owners) {
            Island island = Island.getByOwner(owner);
            // Integer division truncates, so a divider of 100 shows level 250 as 2. The divider
            // must not be 0.
            if (island == null) levels.remove(owner);
            else levels.put(owner, island.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue());
        }
    }

    @Override
    public String getName() {
        return "island-level";
    }

    @Override
    public Map<UUID, Long> getValues() {
        // A read-only view of the live map, so later updates show through it.
        return Collections.unmodifiableMap(levels);
    }
}
