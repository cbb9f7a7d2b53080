// Stand-in for the maker's player warps plug-in (stubs/bukkit): its chat messages.
package net.dorveza.DorvezaWarps.util;

import net.dorveza.DorvezaCore.Localization;

public class Messages {
    public static final Localization.Message ALERT = new Localization.Message("alert", "&b%player% &ais visiting your warp &e%name%&a!");
}
