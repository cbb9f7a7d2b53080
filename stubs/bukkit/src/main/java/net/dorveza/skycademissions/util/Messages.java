// Stand-in for the maker's missions plug-in (stubs/bukkit): its chat messages.
package net.dorveza.skycademissions.util;

import net.dorveza.DorvezaCore.Localization;

public class Messages {
    public static final Localization.Message NEWDAILYMISSIONS = new Localization.Message("new-daily-missions", "&aNew daily missions are available! &7/missions");
}
