// Stand-in for the maker's missions plug-in (stubs/bukkit): today's missions.
package net.dorveza.skycademissions.missions;

import java.util.ArrayList;
import java.util.List;

public class DailyMissionManager {
    private static final DailyMissionManager instance = new DailyMissionManager();
    private List<Mission> current = new ArrayList<>();

    public static DailyMissionManager getInstance() {
        return instance;
    }

    public synchronized List<Mission> getCurrent() {
        return new ArrayList<>(current);
    }

    public synchronized void setCurrent(List<Mission> current) {
        this.current = new ArrayList<>(current);
    }
}
