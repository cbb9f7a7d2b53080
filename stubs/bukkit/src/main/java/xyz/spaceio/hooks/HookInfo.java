// Stand-in for the ore generator's list of skyblock hooks (stubs/bukkit): no built-in constants; plug-ins add theirs at load time.
package xyz.spaceio.hooks;

public enum HookInfo {
    ;

    private final Class<? extends SkyblockAPIHook> hookClass;

    HookInfo(Class<? extends SkyblockAPIHook> hookClass) {
        this.hookClass = hookClass;
    }

}
