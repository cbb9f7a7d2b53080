// Stand-in for the Verus anticheat API (stubs/bukkit): entry point to the alert settings.
package me.levansj01.verus.api;

public final class VerusAPI {
    private static final VerusAPI INSTANCE = new VerusAPI();
    private final VerusManager verusManager = new VerusManager();

    private VerusAPI() {
    }

    public static VerusAPI getInstance() {
        return INSTANCE;
    }

    public VerusManager getVerusManager() {
        return verusManager;
    }
}
