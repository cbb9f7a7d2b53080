/*
 * Defines the proxy plugin's chat messages as shared static constants. Each constant pairs a
 * lookup key with a default text that uses ampersand colour codes and percent-delimited
 * placeholders. The constants are built in declaration order when the class first loads, and
 * init() later passes most of them to the ProxyLocalization singleton under one namespace. Two
 * constants, the help menu and the island info sheet, are assembled from pieces rather than
 * written as one literal, so their defaults depend on code above them. Callers read the constants
 * directly; nothing here fills placeholders or sends text.
 */
package net.dorveza.skycadeskyblock.proxy.util;

import net.md_5.bungee.api.ChatColor;

/**
 * Every member is static, so callers use the class only through its name. Each field is final and
 * is assigned exactly once, during class initialization, in the textual order of the declarations
 * below.
 */
public class Messages {

    /**
     * Each Message is built with the key first and the default text second. Keys are matched as
     * whole strings, dots included, and must stay distinct from every other key passed to init();
     * otherwise two messages would share one entry. The leading "&c" is the colour code these
     * defaults use for error replies.
     */
    public static final ProxyLocalization.Message NOT_ISLAND_OWNER = new ProxyLocalization.Message("not-island-owner", "&cYou don't own an island!");
    public static final ProxyLocalization.Message ISLAND_OWNER = new ProxyLocalization.Message("island-owner", "&cYou own this island!");
    /**
     * The default text covers both cases, member or owner. Nothing in this class checks which case
     * applies; callers choose when to send it.
     */
    public static final ProxyLocalization.Message NO_ISLAND = new ProxyLocalization.Message("no-island", "&cYou are not part of or own an island!");
    public static final ProxyLocalization.Message ALREADY_HAVE_ISLAND = new ProxyLocalization.Message("already-have-island", "&cYou already have an island!");
    public static final ProxyLocalization.Message ISLAND_NOT_FOUND = new ProxyLocalization.Message("island-not-found", "&cNo such island!");
    /**
     * "&c" marks this default as an error reply, like the other failure texts in this group.
     */
    public static final ProxyLocalization.Message NOT_IN_TEAM = new ProxyLocalization.Message("not-in-team", "&cThat player is not in the island's team!");

    /**
     * %banned% is left literal in the text; this class never replaces it. The key "ban.banned"
     * differs from "bans.banned" further down only by one letter, so renaming either one must keep
     * them apart.
     */
    public static final ProxyLocalization.Message BANNED = new ProxyLocalization.Message("ban.banned", "&aThe following players were banned from your island: &b%banned%");
    /**
     * The placeholder here is %unbanned%, not %players%, so any code filling it must use this
     * exact token name.
     */
    public static final ProxyLocalization.Message UNBANNED = new ProxyLocalization.Message("ban.unbanned", "&aThe following players were unbanned: &f%unbanned%");
    /**
     * This key and the next one share the "bans." prefix, which is separate from the "ban." prefix
     * of the two lines above.
     */
    public static final ProxyLocalization.Message NO_BANNED_PLAYERS = new ProxyLocalization.Message("bans.no-banned", "&cNo banned players!");
    public static final ProxyLocalization.Message BANNED_PLAYERS = new ProxyLocalization.Message("bans.banned", "&eBanned players: &f%players%");
    /**
     * Shown when a banned player tries to reach an island. The default text alone fixes the
     * wording; no ban check happens in this class.
     */
    public static final ProxyLocalization.Message YOURE_BANNED = new ProxyLocalization.Message("youre-banned", "&cYou cannot teleport to this island because you're banned!");

    /**
     * ISLAND_LOCKED is the notice sent to a would-be visitor, while LOCKED and UNLOCKED further
     * down confirm the owner's own command.
     */
    public static final ProxyLocalization.Message ISLAND_LOCKED = new ProxyLocalization.Message("island-locked", "&cThis island is currently locked to visitors!");

    /**
     * The "16" is plain text inside the default string and is not read from any setting, so a
     * change to the member limit needs a matching edit here.
     */
    public static final ProxyLocalization.Message TOO_MANY_MEMBERS = new ProxyLocalization.Message("team.too-many-members", "&cThere are too many members on this island! (max 16)");

    //Island Chat
    public static final ProxyLocalization.Message ISLAND_CHAT_TOGGLED_ON = new ProxyLocalization.Message("is.island-chat-toggled-on", "&aEntered island chat.");
    /**
     * Chat toggle messages live under the "is." prefix, the same as the island usage strings, and
     * each on/off pair differs only in its last key segment.
     */
    public static final ProxyLocalization.Message ISLAND_CHAT_TOGGLED_OFF = new ProxyLocalization.Message("is.island-chat-toggled-off", "&aEntered public chat.");
    public static final ProxyLocalization.Message ISLAND_CHATSPY_TOGGLED_ON = new ProxyLocalization.Message("is.island-chatspy-toggled-on", "&aNow spying on island chat.");
    public static final ProxyLocalization.Message ISLAND_CHATSPY_TOGGLED_OFF = new ProxyLocalization.Message("is.island-chatspy-toggled-off", "&aNo longer spying on island chat.");

    /**
     * SERVER_UNAVAILABLE refers to one target server, while the next line covers the case where no
     * island server can be used. Both take no placeholders.
     */
    public static final ProxyLocalization.Message SERVER_UNAVAILABLE = new ProxyLocalization.Message("server-unavailable", "&cThat server is not available, please try again shortly.");
    public static final ProxyLocalization.Message ISLAND_SERVERS_UNAVAILABLE = new ProxyLocalization.Message("island-servers-unavailable", "&cIsland servers are unavailable, please try again shortly.");

    /**
     * %owner% is meant to be replaced with the inviting player's name; the &a and &b codes switch
     * colour between that name and the rest of the sentence.
     */
    public static final ProxyLocalization.Message YOURE_INVITED = new ProxyLocalization.Message("team.youre-invited", "&a%owner% &binvited you to join their island.");
    public static final ProxyLocalization.Message INVITED = new ProxyLocalization.Message("invited", "&aThe following players were invited to your island: &f%players%");
    /**
     * Team messages mix prefixed keys such as "team.youre-kicked" with unprefixed ones such as
     * "kicked", so the exact key string, not the constant name, is what must be looked up.
     */
    public static final ProxyLocalization.Message YOURE_KICKED = new ProxyLocalization.Message("team.youre-kicked", "&a%owner% &bkicked you from their island.");
    public static final ProxyLocalization.Message YOURE_LEADER = new ProxyLocalization.Message("youre-leader", "&aYou are new the leader of the island!");
    public static final ProxyLocalization.Message KICKED = new ProxyLocalization.Message("kicked", "&aThe following players were kicked from your island: &f%players%");
    /**
     * Reuses %player% for the name that could not be kicked. EXPELLED on the next line uses %name%
     * instead, so the two need different substitution keys.
     */
    public static final ProxyLocalization.Message CANT_KICK = new ProxyLocalization.Message("cant-kick", "&c%player% is not on your island!");
    public static final ProxyLocalization.Message EXPELLED = new ProxyLocalization.Message("expelled", "&a%name% was expelled!");
    public static final ProxyLocalization.Message YOU_LEFT = new ProxyLocalization.Message("team.you-left", "&bYou left &a%owner%'s &bisland.");
    public static final ProxyLocalization.Message THEY_LEFT = new ProxyLocalization.Message("team.they-left", "&f%player% &aleft your island.");
    /**
     * The embedded newline splits this into two chat lines. The second line names /confirm as the
     * command that proceeds; the text itself does not enforce that.
     */
    public static final ProxyLocalization.Message CONFIRM_TEAM_RESET = new ProxyLocalization.Message("team.confirm-reset", "&e&lBEWARE! &cAccepting this invite will remove you from your current island. If you own this island, it will be reset and disbanded.\n&eType &b/confirm &eto confirm, type anything else to cancel.");
    /**
     * Same two-line confirm layout as the team reset prompt above, with its own key under the
     * "makeleader." prefix beside DONE_MAKELEADER.
     */
    public static final ProxyLocalization.Message CONFIRM_MAKELEADER = new ProxyLocalization.Message("makeleader.confirm", "&e&lBEWARE! &cThis cannot be reverted.\n&eType &b/confirm &eto confirm, type anything else to cancel.");
    public static final ProxyLocalization.Message DONE_MAKELEADER = new ProxyLocalization.Message("makeleader.done", "&aChanged island ownership!");
    /**
     * The key "confirm-reset" has no prefix and is distinct from "team.confirm-reset" two lines
     * above, even though both prompts end with the same /confirm instruction.
     */
    public static final ProxyLocalization.Message CONFIRM_RESET = new ProxyLocalization.Message("confirm-reset", "&e&lBEWARE! &cYou won't be able to recover your island after you reset it.\n&eType &b/confirm &eto confirm, type anything else to cancel.");
    public static final ProxyLocalization.Message JOINED_ISLAND = new ProxyLocalization.Message("team.joined-island", "&aYou joined &b%owner%&a's island");
    public static final ProxyLocalization.Message YOU_REJECTED = new ProxyLocalization.Message("team.you-rejected", "&aYou rejected &b%owner%'s invite.");
    public static final ProxyLocalization.Message CANCELLED = new ProxyLocalization.Message("cancelled", "&aCancelled!");
    public static final ProxyLocalization.Message INVITE_ACCEPTED = new ProxyLocalization.Message("team.invite-accepted", "&a%player% accepted your invite!");
    public static final ProxyLocalization.Message INVITE_REJECTED = new ProxyLocalization.Message("team.invite-rejected", "&c%player% rejected your invite!");
    /**
     * %players% follows the label directly with no colour code after it, so the list inherits the
     * &b colour set at the start.
     */
    public static final ProxyLocalization.Message TEAM_LIST = new ProxyLocalization.Message("team.list", "&bPlayers in your team: %players%");

    /**
     * The only constant under the "warp." key prefix apart from WARP_USAGE below.
     */
    public static final ProxyLocalization.Message NO_SUCH_WARP = new ProxyLocalization.Message("warp.not-found", "&cNo such warp!");

    public static final ProxyLocalization.Message LOCKED = new ProxyLocalization.Message("locked", "&aIsland locked!");
    public static final ProxyLocalization.Message UNLOCKED = new ProxyLocalization.Message("unlocked", "&aIsland unlocked!");

    /**
     * The default text tells the player to run /ct; this string is only the wording and performs
     * no combat check.
     */
    public static final ProxyLocalization.Message CT_CANT_TELEPORT = new ProxyLocalization.Message("ct.cant-teleport", "&cYou can't teleport while in combat! &3/ct &cto see your remaining counter.");

    /**
     * Coop messages all use the "coop." prefix. %player% names the other party, and %owner% is
     * used in the messages sent to the cooped player.
     */
    public static final ProxyLocalization.Message COOP_OWNER_LEFT = new ProxyLocalization.Message("coop.owner-left", "&e%player% left the game, your coop permissions have been removed.");
    public static final ProxyLocalization.Message COOP_ADDED = new ProxyLocalization.Message("coop.added", "&a%player% can now build on your island!");
    public static final ProxyLocalization.Message COOP_REMOVED = new ProxyLocalization.Message("coop.removed", "&a%player% can no longer build on your island!");
    public static final ProxyLocalization.Message NOT_COOPED = new ProxyLocalization.Message("coop.not-cooped", "&cThis player is not in your coop list.");
    public static final ProxyLocalization.Message ALREADY_COOPED = new ProxyLocalization.Message("coop.already-cooped", "&cThis player is already in your coop list.");
    public static final ProxyLocalization.Message COOP_YOURE_ADDED = new ProxyLocalization.Message("coop.youre-added", "&aYou have been added to %owner%'s island as a coop!");
    public static final ProxyLocalization.Message COOP_YOURE_REMOVED = new ProxyLocalization.Message("coop.youre-removed", "&eYou have been removed from %owner%'s island coop list.");
    public static final ProxyLocalization.Message COOP_CLEARED = new ProxyLocalization.Message("coop.cleared", "&aYour coop list was cleared!");
    /**
     * Sent to a cooped player rather than the owner, which is why it names the owner through
     * %owner%, while COOP_CLEARED on the previous line addresses the owner.
     */
    public static final ProxyLocalization.Message COOP_WAS_CLEARED = new ProxyLocalization.Message("coop.was-cleared", "&e%owner%'s coop list was cleared, thus your coop permissions were removed.");

    //Usages
    public static final ProxyLocalization.Message WARP_USAGE = new ProxyLocalization.Message("warp.usage", "&7/&bwarp &a<name>");
    /**
     * Short usage lines for the warp commands, keyed by command name plus ".usage". The "&a<name>"
     * part shows the required argument in a separate colour.
     */
    public static final ProxyLocalization.Message SETWARP_USAGE = new ProxyLocalization.Message("setwarp.usage", "&7/&bsetwarp &a<name>");
    public static final ProxyLocalization.Message DELWARP_USAGE = new ProxyLocalization.Message("delwarp.usage", "&7/&bdelwarp &a<name>");

    //Teleport Requests
    public static final ProxyLocalization.Message REQUEST_YOUACCEPTED = new ProxyLocalization.Message("tpa.request.you-accepted", "&6Teleport request accepted.");
    /**
     * The "you-" messages confirm an action to the player who performed it and take no
     * placeholder. The "they-" group below tells the other player and carries %player%.
     */
    public static final ProxyLocalization.Message REQUEST_YOUDENIED = new ProxyLocalization.Message("tpa.request.you-denied", "&6Teleport request denied.");
    public static final ProxyLocalization.Message REQUEST_YOUCANCELED = new ProxyLocalization.Message("tpa.request.you-canceled", "&6Teleport request canceled.");

    public static final ProxyLocalization.Message REQUEST_THEYACCEPTED = new ProxyLocalization.Message("tpa.request.they-accepted", "%player% &6accepted your teleport request.");
    public static final ProxyLocalization.Message REQUEST_THEYDENIED = new ProxyLocalization.Message("tpa.request.they-denied", "%player% &6denied your teleport request.");
    /**
     * Unlike the two lines before it, this default sets &6 before %player%, so the name appears in
     * that colour too instead of in whatever colour came before it.
     */
    public static final ProxyLocalization.Message REQUEST_THEYCANCELED = new ProxyLocalization.Message("tpa.request.they-canceled", "&6%player% canceled the teleport request.");

    public static final ProxyLocalization.Message REQUEST_TO_THEM = new ProxyLocalization.Message("tpa.request.to-them", "%player% &6has requested that you teleport to them.");
    public static final ProxyLocalization.Message REQUEST_TO_YOU = new ProxyLocalization.Message("tpa.request.to-you", "%player% &6has requested to teleport to you.");
    /**
     * The trailing &6 after %player% restores the gold colour after a name that may carry its own
     * colour codes.
     */
    public static final ProxyLocalization.Message REQUEST_SENT = new ProxyLocalization.Message("tpa.request.sent", "&6Request sent to %player%&6");
    public static final ProxyLocalization.Message REQUEST_ALREADY_SENT = new ProxyLocalization.Message("tpa.request.already-sent", "&cError: &cYou have already sent %player% a teleport request.");
    /**
     * "120 seconds" is fixed text in the default and is not read from a timeout value, so the two
     * must be kept in step by hand.
     */
    public static final ProxyLocalization.Message REQUEST_TIMEOUT = new ProxyLocalization.Message("tpa.request.timeout", "&6This request will timeout after &c120 seconds&6.");


    /**
     * These replies sit under "tpa." rather than "tpa.request.". PLAYER_OFFLINE and
     * TELEPORTATION_DISABLED begin with "&cError:" to match the error style used by
     * REQUEST_ALREADY_SENT.
     */
    public static final ProxyLocalization.Message TELEPORTING = new ProxyLocalization.Message("tpa.teleporting", "&6Teleporting...");
    public static final ProxyLocalization.Message PLAYER_OFFLINE = new ProxyLocalization.Message("tpa.player-offline", "&cError: &4Player not found.");
    public static final ProxyLocalization.Message TELEPORTATION_DISABLED = new ProxyLocalization.Message("tpa.teleportation-disabled", "&cError: %player% &4has teleportation disabled.");
    public static final ProxyLocalization.Message TELEPORTATION_TOGGLED_ON = new ProxyLocalization.Message("tpa.teleportation-toggled-on", "&aTeleportation enabled.");
    public static final ProxyLocalization.Message TELEPORTATION_TOGGLED_OFF = new ProxyLocalization.Message("tpa.teleportation-toggled-off", "&aTeleportation disabled.");
    /**
     * The next three defaults name the /tpaccept, /tpdeny and /tpacancel commands in &c. Those
     * command names appear only as text here.
     */
    public static final ProxyLocalization.Message TO_TELEPORT = new ProxyLocalization.Message("tpa.to-teleport", "&6To Teleport, type &c/tpaccept&6.");
    public static final ProxyLocalization.Message TO_DENY = new ProxyLocalization.Message("tpa.to-deny", "&6To deny this request, type &c/tpdeny&6.");
    public static final ProxyLocalization.Message TO_CANCEL = new ProxyLocalization.Message("tpa.to-cancel", "&6To cancel this request, type &c/tpacancel&6.");

    /**
     * The newline gives a description line followed by the syntax line, unlike the single-line
     * usage strings elsewhere.
     */
    public static final ProxyLocalization.Message TPA_USAGE = new ProxyLocalization.Message("tpa.usage", "&fRequest to teleport to the specified player.\n&f/tpa <player>");
    public static final ProxyLocalization.Message TPA_NO_REQUEST = new ProxyLocalization.Message("tpa.no-request", "&cError: &4You do not have a pending request.");

    /**
     * These island usage strings serve both as replies in their own right and as the building
     * blocks read by COMMAND_HELP below, so editing one also changes that line of the help menu.
     */
    public static final ProxyLocalization.Message ISLAND_CREATE_USAGE = new ProxyLocalization.Message("is.create.usage", "&7/&bis &7create");
    public static final ProxyLocalization.Message ISLAND_RESET_USAGE = new ProxyLocalization.Message("is.reset.usage", "&7/&bis &7reset");
    public static final ProxyLocalization.Message ISLAND_INFO_USAGE = new ProxyLocalization.Message("is.info.usage", "&7/&bis &7info &a<name>");
    public static final ProxyLocalization.Message ISLAND_BAN_USAGE = new ProxyLocalization.Message("is.ban.usage", "&7/&bis &7ban &a<name> [names]");
    public static final ProxyLocalization.Message ISLAND_UNBAN_USAGE = new ProxyLocalization.Message("is.unban.usage", "&7/&bis unban &a<name> [names]");
    public static final ProxyLocalization.Message ISLAND_BANS_USAGE = new ProxyLocalization.Message("is.bans.usage", "&7/&bis bans");
    public static final ProxyLocalization.Message ISLAND_CHAT_USAGE = new ProxyLocalization.Message("is.chat.usage", "&7/&bis &7chat &a<on/off>");
    public static final ProxyLocalization.Message ISLAND_CHATSPY_USAGE = new ProxyLocalization.Message("is.chatspy.usage", "&7/&bis &7chatspy &a<on/off>");
    public static final ProxyLocalization.Message ISLAND_WARP_USAGE = new ProxyLocalization.Message("is.warp.usage", "&7/&bis warp &a<name>");
    public static final ProxyLocalization.Message ISLAND_HOME_USAGE = new ProxyLocalization.Message("is.home.usage", "&7/&bis home");
    public static final ProxyLocalization.Message ISLAND_TELEPORT_USAGE = new ProxyLocalization.Message("is.teleport.usage", "&7/&bis teleport &a<name>");
    public static final ProxyLocalization.Message ISLAND_SETWARP_USAGE = new ProxyLocalization.Message("is.setwarp.usage", "&7/&bis setwarp");
    public static final ProxyLocalization.Message ISLAND_SETHOME_USAGE = new ProxyLocalization.Message("is.sethome.usage", "&7/&bis sethome");
    public static final ProxyLocalization.Message ISLAND_LEVEL_USAGE = new ProxyLocalization.Message("is.level.usage", "&7/&bis &7level");
    public static final ProxyLocalization.Message ISLAND_LOCK_USAGE = new ProxyLocalization.Message("is.lock.usage", "&7/&bis &7lock");
    public static final ProxyLocalization.Message ISLAND_UNLOCK_USAGE = new ProxyLocalization.Message("is.unlock.usage", "&7/&bis &7unlock");
    public static final ProxyLocalization.Message ISLAND_EXPAND_USAGE = new ProxyLocalization.Message("is.expand.usage", "&7/&bis &7expand");
    public static final ProxyLocalization.Message ISLAND_HELP_USAGE = new ProxyLocalization.Message("is.help.usage", "&7/&bis &7help");
    /**
     * The "[...]" marks further arguments that vary by subcommand, the same style COOP_USAGE uses.
     */
    public static final ProxyLocalization.Message ISLAND_TEAM_USAGE = new ProxyLocalization.Message("is.team.usage", "&7/&bis &7team &a<invite|list> [...]");
    public static final ProxyLocalization.Message ISLAND_MAKELEADER_USAGE = new ProxyLocalization.Message("is.makeleader.usage", "&7/&bis &7makeleader &a<name>");
    /**
     * A separate key from ISLAND_MAKELEADER_USAGE for the two-argument form that names both the
     * old and the new leader.
     */
    public static final ProxyLocalization.Message ISLAND_MAKELEADER_OTHER_USAGE = new ProxyLocalization.Message("is.makeleader-other.usage", "&7/&bis &7makeleader &a<old name> <new name>");
    public static final ProxyLocalization.Message ISLAND_EXPEL_USAGE = new ProxyLocalization.Message("is.expel.usage", "&7/&bis &7expel &a<player>");

    /**
     * COOP_USAGE is the general form. COOP_ADD_USAGE and COOP_REMOVE_USAGE give the per-subcommand
     * syntax and are used only as standalone replies.
     */
    public static final ProxyLocalization.Message COOP_USAGE = new ProxyLocalization.Message("coop.usage", "&7/&bis &7coop &a<add|remove|clear> [...]");
    public static final ProxyLocalization.Message COOP_ADD_USAGE = new ProxyLocalization.Message("coop.add.usage", "&7/&bis &7coop add &a<name>");
    public static final ProxyLocalization.Message COOP_REMOVE_USAGE = new ProxyLocalization.Message("coop.remove.usage", "&7/&bis &7coop remove &a<name>");

    /**
     * Each help line is a usage message's getMessage(), then white, then a description and a
     * newline. Static fields initialize in textual order, so every usage constant read here must
     * be declared above this line; moved below, it would still be null and class loading would
     * fail with a NullPointerException. The text is built once, when the class loads and before
     * init() can run, from whatever getMessage() returned then.
     */
    public static final ProxyLocalization.Message COMMAND_HELP = new ProxyLocalization.Message("command.help", ISLAND_CREATE_USAGE.getMessage() + "" + ChatColor.WHITE + ": Creates a new island.\n"
            + ISLAND_RESET_USAGE.getMessage() + "" + ChatColor.WHITE + ": Resets your current island to the default island.\n"
            + ISLAND_INFO_USAGE.getMessage() + "" + ChatColor.WHITE + ": Displays info about the island you are on.\n"
            + ISLAND_BAN_USAGE.getMessage() + "" + ChatColor.WHITE + ": Bans a player from your island.\n"
            + ISLAND_UNBAN_USAGE.getMessage() + "" + ChatColor.WHITE + ": Unbans a player from your island.\n"
            + ISLAND_BANS_USAGE.getMessage() + "" + ChatColor.WHITE + ": Lists players banned on your island.\n"
            + ISLAND_CHAT_USAGE.getMessage() + "" + ChatColor.WHITE + ": Toggles island chat on or off.\n"
            + ISLAND_CHATSPY_USAGE.getMessage() + "" + ChatColor.WHITE + ": Toggles island chatspy on or off.\n"
            + ISLAND_WARP_USAGE.getMessage() + "" + ChatColor.WHITE + ": Warps you to a player's island.\n"
            + ISLAND_HOME_USAGE.getMessage() + "" + ChatColor.WHITE + ": Warps you to your island.\n"
            + ISLAND_SETWARP_USAGE.getMessage() + "" + ChatColor.WHITE + ": Sets the position of your island warp. All visitors will be teleported here.\n"
            + ISLAND_SETHOME_USAGE.getMessage() + "" + ChatColor.WHITE + ": Sets the position of your island home. Only you can be teleported to this location.\n"
            + ISLAND_LEVEL_USAGE.getMessage() + "" + ChatColor.WHITE + ": Calculates your island level.\n"
            + ISLAND_LOCK_USAGE.getMessage() + "" + ChatColor.WHITE + ": Locks your island from visitors.\n"
            + ISLAND_UNLOCK_USAGE.getMessage() + "" + ChatColor.WHITE + ": Unlocks your island, allowing visitors.\n"
            + ISLAND_EXPAND_USAGE.getMessage() + "" + ChatColor.WHITE + ": Expands your island by one tier.\n"
            + ISLAND_HELP_USAGE.getMessage() + "" + ChatColor.WHITE + ": Displays this help menu.\n"
            + ISLAND_TEAM_USAGE.getMessage() + "" + ChatColor.WHITE + ": Invites or lists members of your island team.\n"
                    + ISLAND_EXPEL_USAGE.getMessage() + "" + ChatColor.WHITE + ": Kick a visitor on your island to spawn.\n"
            + COOP_USAGE.getMessage() + "" + ChatColor.WHITE + ": Adds, removes, or lists members able to build on your island.\n"
    );
    /**
     * Uses ChatColor constants turned into strings rather than ampersand codes. Each of the eight
     * lines sets its own colour: green for team and level data, yellow for location data. The
     * eight placeholders, from %player% to %locked%, are left for callers to fill.
     */
    public static final ProxyLocalization.Message ISLAND_INFO = new ProxyLocalization.Message("is.info", ChatColor.GREEN + "Team Leader: %player%\n"
            + ChatColor.GREEN + "Island Members: %members%\n"
            + ChatColor.GREEN + "Banned Members: %banned%\n"
            + ChatColor.GREEN + "Island Level: %level%\n"
            + ChatColor.YELLOW + "Island Warp Location: %warp%\n"
            + ChatColor.YELLOW + "Island Center: %center%\n"
            + ChatColor.YELLOW + "Island Radius: %radius%\n"
            + ChatColor.YELLOW + "Island Locked: %locked%");

    /**
     * Both reset limits below appear only as wording. The "60 minutes" in CANT_RESET_TOO_FAST is
     * fixed text with no link to any timer.
     */
    public static final ProxyLocalization.Message RESET_TOO_MANY_TIMES = new ProxyLocalization.Message("reset-too-many-times", "&cYou have reset your island too many times! &fAsk an admin to reset the island for you.");
    public static final ProxyLocalization.Message CANT_RESET_TOO_FAST = new ProxyLocalization.Message("cant-reset-too-fast", "&cYou need to wait at least 60 minutes between each reset!");

    /**
     * Registers the listed messages under the "dorveza.skyblock" namespace. Call it once at
     * startup, before any message is sent, so registered keys can be looked up. Any constant left
     * out of this list is not registered. Order in the list does not matter to the code shown
     * here, but each constant should appear only once.
     */
    public static void init() {
        // All messages in this one call are registered under the same namespace string. The
        // argument list groups messages differently from their declarations, so when adding a
        // constant, search this list by name rather than by position to check that it appears.
        ProxyLocalization.getInstance().registerMessages("dorveza.skyblock",
                NOT_ISLAND_OWNER,
                ISLAND_OWNER,
                NO_ISLAND,
                NOT_IN_TEAM,
                ALREADY_HAVE_ISLAND,
                ISLAND_NOT_FOUND,
                ISLAND_BAN_USAGE,
                ISLAND_UNBAN_USAGE,
                ISLAND_WARP_USAGE,
                ISLAND_HOME_USAGE,
                ISLAND_TELEPORT_USAGE,
                ISLAND_TEAM_USAGE,
                ISLAND_MAKELEADER_USAGE,
                CONFIRM_MAKELEADER,
                DONE_MAKELEADER,
                YOURE_LEADER,
                COOP_USAGE,
                COOP_ADD_USAGE,
                COOP_REMOVE_USAGE,
                WARP_USAGE,
                SETWARP_USAGE,
                DELWARP_USAGE,
                BANNED,
                UNBANNED,
                EXPELLED,
                NO_BANNED_PLAYERS,
                BANNED_PLAYERS,
                YOURE_BANNED,
                YOURE_INVITED,
                INVITED,
                CONFIRM_RESET,
                CONFIRM_TEAM_RESET,
                JOINED_ISLAND,
                CANCELLED,
                YOU_REJECTED,
                INVITE_ACCEPTED,
                INVITE_REJECTED,
                TEAM_LIST,
                ISLAND_LOCKED,
                LOCKED,
                UNLOCKED,
                COOP_OWNER_LEFT,
                COOP_ADDED,
                COOP_REMOVED,
                NOT_COOPED,
                ALREADY_COOPED,
                COOP_YOURE_ADDED,
                COOP_YOURE_REMOVED,
                COOP_CLEARED,
                COOP_WAS_CLEARED,
                ISLAND_CREATE_USAGE,
                ISLAND_RESET_USAGE,
                ISLAND_INFO_USAGE,
                ISLAND_BANS_USAGE,
                ISLAND_SETWARP_USAGE,
                ISLAND_SETHOME_USAGE,
                ISLAND_LEVEL_USAGE,
                ISLAND_LOCK_USAGE,
                ISLAND_UNLOCK_USAGE,
                ISLAND_EXPAND_USAGE,
                ISLAND_HELP_USAGE,
                ISLAND_EXPEL_USAGE,
                COMMAND_HELP,
                ISLAND_INFO,
                RESET_TOO_MANY_TIMES,
                REQUEST_YOUACCEPTED,
                REQUEST_YOUDENIED,
                REQUEST_THEYACCEPTED,
                REQUEST_THEYDENIED,
                REQUEST_TO_THEM,
                REQUEST_TO_YOU,
                REQUEST_SENT,
                REQUEST_ALREADY_SENT,
                REQUEST_TIMEOUT,
                TELEPORTING,
                PLAYER_OFFLINE,
                TELEPORTATION_DISABLED,
                TELEPORTATION_TOGGLED_ON,
                TELEPORTATION_TOGGLED_OFF,
                TO_TELEPORT,
                TO_DENY,
                TO_CANCEL,
                TPA_USAGE,
                TPA_NO_REQUEST,
                CT_CANT_TELEPORT,
                TOO_MANY_MEMBERS,
                CANT_RESET_TOO_FAST,
                CANT_KICK,
                ISLAND_CHAT_TOGGLED_ON,
                ISLAND_CHAT_TOGGLED_OFF,
                ISLAND_CHAT_USAGE,
                ISLAND_CHATSPY_TOGGLED_ON,
                ISLAND_CHATSPY_TOGGLED_OFF,
                ISLAND_CHATSPY_USAGE,
                SERVER_UNAVAILABLE,
                ISLAND_SERVERS_UNAVAILABLE,
                ISLAND_MAKELEADER_OTHER_USAGE);
    }

}
