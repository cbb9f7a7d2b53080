/*
 * Holds the skyblock chat texts as shared constants and registers them all in one call through
 * init. The texts carry placeholders in percent signs, such as %player% or %amount%, which this
 * code leaves in place for whoever sends the message. Most texts use & colour codes, while
 * ISLAND_INFO is built from ChatColor values instead. Keys that contain a dot group related texts,
 * such as those starting with eco. or pay.
 */
package net.dorveza.skycadeskyblock.server.util;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.Localization;

/**
 * Chat messages registered with the localization service under the "dorveza.skyblock" namespace,
 * each given by a key and a default text.
 */
public class Messages {

    /**
     * Text for refusing a teleport because the player is banned from the island; it takes no
     * placeholders.
     */
    public static final Localization.Message YOURE_BANNED = new Localization.Message("youre-banned", "&cYou cannot teleport to this island because you're banned!");

    public static final Localization.Message ISLAND_NOT_FOUND = new Localization.Message("island-not-found", "&cNo such island!");

    /**
     * Eight placeholders over eight lines joined by newlines: green for leader, members, bans and
     * level, and yellow for warp, center, radius and locked state.
     */
    public static final Localization.Message ISLAND_INFO = new Localization.Message("is.info", ChatColor.GREEN + "Team Leader: %player%\n" +
            ChatColor.GREEN + "Island Members: %members%\n" +
            ChatColor.GREEN + "Banned Members: %banned%\n" +
            ChatColor.GREEN + "Island Level: %level%\n" +
            ChatColor.YELLOW + "Island Warp Location: %warp%\n" +
            ChatColor.YELLOW + "Island Center: %center%\n" +
            ChatColor.YELLOW + "Island Radius: %radius%\n" +
            ChatColor.YELLOW + "Island Locked: %locked%");

    /**
     * The home and warp refusals share the hint about standing on one's own island; only the noun
     * differs.
     */
    public static final Localization.Message CANNOT_SET_HOME_HERE = new Localization.Message("cannot-set-home-here", "&cCannot set a home here! &fCheck that you are on your island.");
    public static final Localization.Message CANNOT_SET_WARP_HERE = new Localization.Message("cannot-set-warp-here", "&cCannot set a warp here! &fCheck that you are on your island.");

    /**
     * Confirmations that pair with the two refusals above.
     */
    public static final Localization.Message ISLAND_HOME_SET = new Localization.Message("island-home-set", "&aIsland home set! This is where you will appear when teleporting to your island.");
    public static final Localization.Message ISLAND_WARP_SET = new Localization.Message("island-warp-set", "&aIsland warp set! This is where players will be teleported tp when visiting your island.");

    /**
     * Takes a single %name% placeholder.
     */
    public static final Localization.Message ONLY_RUN_ON = new Localization.Message("only-run-on", "&eYou can only run this command at %name%.");

    /**
     * %radius% receives the island's new radius.
     */
    public static final Localization.Message EXPANDED = new Localization.Message("expanded", "&aYour new island radius is: &b%radius%!");

    public static final Localization.Message ECO_USAGE = new Localization.Message("eco.usage", "&7/&beco &7<give|take|set> &a<player> <amount>");
    public static final Localization.Message ECO_INVALID_DOUBLE = new Localization.Message("eco.invalid-double", "&cInvalid amount!");
    /**
     * The text states that zero is accepted.
     */
    public static final Localization.Message ECO_MUST_BE_POSITIVE = new Localization.Message("eco.must-be-positive", "&cInvalid amount! &fMust be more or equal to 0.");
    /**
     * Takes four placeholders, and %action% is inserted between "was" and the player name.
     */
    public static final Localization.Message ECO_DONE = new Localization.Message("eco.done", "&6$%amount% &awas %action% &b%player%&a. New balance: &6$%balance%");

    public static final Localization.Message PAY_USAGE = new Localization.Message("pay.usage", "&7/&bpay &a<player> <amount>");
    public static final Localization.Message PAY_NOT_ENOUGH = new Localization.Message("pay.not-enough", "&cYou don't have enough money!");
    public static final Localization.Message PAY_DONE = new Localization.Message("pay.done", "&aSuccessfully transferred &6$%amount% &ato &b%player%&a! Your new balance: &6$%balance%");
    public static final Localization.Message PAY_TOGGLE_ON = new Localization.Message("pay.on", "&aYou can now receive payments.");
    public static final Localization.Message PAY_TOGGLE_OFF = new Localization.Message("pay.off", "&aYou can no longer receive payments.");
    public static final Localization.Message PAY_RECEIVED = new Localization.Message("pay.received", "&b%player%&a paid you &6$%amount%&a! Your new balance: &6$%balance%");
    /**
     * The 30-second wait is written into the text itself rather than passed in as a placeholder.
     */
    public static final Localization.Message PAY_COOLDOWN = new Localization.Message("pay.cooldown", "&cYou need to wait 30 seconds between two payments.");
    public static final Localization.Message PAY_DISABLED = new Localization.Message("pay.disabled", "&cThis player disabled incoming payments.");

    public static final Localization.Message INVALID_ITEM = new Localization.Message("item.invalid", "&cThat item cannot be displayed in chat.");

    public static final Localization.Message BLOCK_VALUE = new Localization.Message("blockvalue", "&eThe item you're holding is worth: &6$%value%");

    public static final Localization.Message ISLAND_LOCKED = new Localization.Message("island-locked", "&cThis island is currently locked to visitors!");

    /**
     * %time% fills the wait shown before another Super Golden Apple can be eaten.
     */
    public static final Localization.Message SUPER_GAPPLE_COOLOWN = new Localization.Message("gapple-cooldown", "&cYou have to wait %time% before eating another Super Golden Apple.");

    /**
     * Registers every constant declared above under one namespace in a single call; a constant
     * added to the class but left out of this list is not registered.
     */
    public static void init() {
        Localization.getInstance().registerMessages("dorveza.skyblock", YOURE_BANNED, CANNOT_SET_HOME_HERE, CANNOT_SET_WARP_HERE, ISLAND_HOME_SET,
                ISLAND_WARP_SET, ISLAND_NOT_FOUND, ISLAND_INFO, ONLY_RUN_ON, EXPANDED, ECO_USAGE, ECO_INVALID_DOUBLE, ECO_MUST_BE_POSITIVE, ECO_DONE,
                PAY_USAGE, PAY_NOT_ENOUGH, PAY_DONE, PAY_TOGGLE_OFF, PAY_TOGGLE_ON, PAY_RECEIVED, PAY_COOLDOWN, PAY_DISABLED, INVALID_ITEM, BLOCK_VALUE, ISLAND_LOCKED,
                SUPER_GAPPLE_COOLOWN);
    }
}
