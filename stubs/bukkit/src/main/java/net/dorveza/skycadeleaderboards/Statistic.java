// Stand-in for the maker's leaderboards plug-in (stubs/bukkit): a statistic another plug-in registers to be ranked.
package net.dorveza.skycadeleaderboards;

import java.util.Map;
import java.util.UUID;

public interface Statistic {
    /** The board's name, e.g. "island-level". */
    String getName();

    /** The current value of every player this statistic tracks. */
    Map<UUID, ? extends Number> getValues();
}
