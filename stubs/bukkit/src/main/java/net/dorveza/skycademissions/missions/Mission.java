// Stand-in for the maker's missions plug-in (stubs/bukkit): one mission, known by its handle.
package net.dorveza.skycademissions.missions;

public class Mission {
    private final String handle;
    private final String description;

    public Mission(String handle, String description) {
        this.handle = handle;
        this.description = description;
    }

    public String getHandle() {
        return handle;
    }

    public String getDescription() {
        return description;
    }
}
