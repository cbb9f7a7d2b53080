/*
 * Keeps a registry of chat messages keyed by lower-cased "prefix.ident", each with a built-in
 * default and an optional override read from the dorveza_localization table. The constructor
 * registers the global messages and schedules two tasks: persistDefaults runs once, and run()
 * (which calls load) repeats. persistDefaults refreshes the DefaultMessage column and inserts rows
 * for registered keys that have none, while load pulls overrides for the "skyblock" scope and for
 * global or null-scoped rows, with global rows taking priority. tl and Message.getMessage return
 * the loaded override when there is one, else the default, with &-colour codes translated.
 */
package net.dorveza.skycadeskyblock.proxy.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.dorveza.skycadeskyblock.common.util.Pair;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.proxy.DorvezaSkyblockProxyPlugin;

/**
 * Fetches messages from the database for service lazy-loading.
 */
public class ProxyLocalization implements Runnable {

    /**
     * Keys are lower-cased "prefix.ident" strings; the scheduled tasks iterate this map on
     * scheduler threads while registerMessages and tl run on the caller's thread.
     */
    private Map<String, Message> messages = new ConcurrentHashMap<>();

    public void registerMessages(String prefix, Message... messages) {
        for (Message message : messages) {
            // For example, prefix "dorveza.global" with ident "access-denied" gives the key
            // "dorveza.global.access-denied"; registering the same key again replaces the earlier
            // Message.
            this.messages.put(prefix.toLowerCase() + "." + message.getIdent().toLowerCase(), message);
        }
    }

    /**
     * Defaults are written to the database 15 seconds after construction, once, on the proxy
     * scheduler; from then on the messages are reloaded every minute.
     */
    public ProxyLocalization() {
        registerMessages("dorveza.global",
                Global.ACCESS_DENIED,
                Global.PLAYERS_ONLY,
                Global.PLAYER_NOT_FOUND,
                Global.PLAYER_NOT_FOUND_NAME);

        ProxyServer.getInstance().getScheduler()
                .schedule(DorvezaSkyblockProxyPlugin.getInstance(), this::persistDefaults, 15, TimeUnit.SECONDS);
        // Passing this schedules run(), and therefore load(), first after 15 seconds and then
        // every 60 seconds.
        ProxyServer.getInstance().getScheduler()
                .schedule(DorvezaSkyblockProxyPlugin.getInstance(), this, 15, 60, TimeUnit.SECONDS);
    }

    private void load() {
        try (Connection connection = Storage.getDatabase()) {
            // Cleared first so a global row removed since the last load no longer blocks scoped
            // rows, and a message whose row was removed falls back to its default.
            messages.values().forEach(m -> {
                m.isGlobal = false;
                m.message = null;
            });

            try {
                // Only rows for the "skyblock" scope, the "global" scope or no scope are read;
                // rows for any other scope never reach this registry.
                PreparedStatement statement = connection.prepareStatement(
                        "SELECT * FROM dorveza_localization WHERE Scope = ? OR Scope = 'global' OR Scope IS NULL");
                try {
                    statement.setString(1, "skyblock");
                    ResultSet resultSet = statement.executeQuery();

                    while (resultSet.next()) {
                        String ident = resultSet.getString("Identifier");

                        // Identifiers are matched case-insensitively, and rows for keys nothing
                        // registered are ignored.
                        if (!messages.containsKey(ident.toLowerCase())) {
                            continue;
                        }

                        Message message = messages.get(ident.toLowerCase());
                        String scope = resultSet.getString("Scope");
                        // A global or null-scoped row always wins: it marks the message global, so
                        // a skyblock row read after it is skipped, and a skyblock row read before
                        // it is overwritten. Between two skyblock rows for one identifier, the
                        // last one read wins.
                        if (scope == null || scope.equalsIgnoreCase("global")) {
                            message.message = resultSet.getString("Message");
                            message.isGlobal = true;
                        } else if (message.isGlobal) {
                            continue;
                        }

                        // For a global row this repeats the assignment above; for a skyblock row
                        // it is the only place the override is set.
                        message.message = resultSet.getString("Message");
                    }
                } finally {
                    if (statement != null) statement.close();
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void persistDefaults() {
        try (Connection connection = Storage.getDatabase()) {
            String selectSql = "SELECT * FROM dorveza_localization";
            // Collects every identifier already in the table, in any scope or language, so the
            // insert pass below adds only keys that have no row at all.
            Set<String> identifiers = new HashSet<>();
            Statement statement = connection.createStatement();
            try {
                ResultSet resultSet = statement.executeQuery(selectSql);

                String updateSql = "UPDATE dorveza_localization SET DefaultMessage = ? WHERE ID = ?";
                PreparedStatement updStatement = connection.prepareStatement(updateSql);
                try {
                    while (resultSet.next()) {
                        String id = resultSet.getString("Identifier").toLowerCase();
                        identifiers.add(id);

                        Message message = messages.getOrDefault(id, null);

                        // Rows for identifiers that no code registered are left untouched.
                        if (message == null) continue;

                        // Every row for a registered identifier, scoped or not, gets its
                        // DefaultMessage refreshed to the text currently in code.
                        updStatement.setString(1, message.defaultMessage);
                        updStatement.setInt(2, resultSet.getInt("ID"));
                        updStatement.addBatch();
                    }
                    updStatement.executeBatch();
                } finally {
                    if (updStatement != null) updStatement.close();
                }

                String defSql = "INSERT INTO dorveza_localization (Identifier, Lang, Scope, Message, DefaultMessage) VALUES (?, ?, ?, ?, ?)";

                PreparedStatement insertStatement = connection.prepareStatement(defSql);
                try {
                    for (Map.Entry<String, ProxyLocalization.Message> entry : messages.entrySet()) {
                        // A registered key with no row gets one in en_US with a null Scope and a
                        // null Message. Because of the null Scope, load treats the row as global:
                        // its null Message keeps the default in use, and it outranks any skyblock
                        // row for the same identifier.
                        if (identifiers.contains(entry.getKey().toLowerCase())) {
                            continue;
                        }

                        insertStatement.setString(1, entry.getKey());
                        insertStatement.setString(2, "en_US");
                        insertStatement.setNull(3, Types.VARCHAR);
                        insertStatement.setNull(4, Types.VARCHAR);
                        insertStatement.setString(5, entry.getValue().defaultMessage);
                        insertStatement.addBatch();
                    }
                    insertStatement.executeBatch();
                } finally {
                    if (insertStatement != null) insertStatement.close();
                }
            } finally {
                if (statement != null) statement.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static ProxyLocalization instance;

    /**
     * Created on the first call, so the constructor's registration and scheduling happen at that
     * point.
     */
    public static ProxyLocalization getInstance() {
        if (instance == null) {
            instance = new ProxyLocalization();
        }
        return instance;
    }

    @Override
    public void run() {
        load();
    }

    /**
     * The lookup ignores case, and an unregistered key yields an empty string rather than null.
     */
    public String tl(String s) {
        if (messages.containsKey(s.toLowerCase())) {
            return messages.get(s.toLowerCase()).getMessage();
        } else {
            return "";
        }
    }

    public static class Message {

        private String ident;
        private String defaultMessage;
        /**
         * Null means no override has been loaded, and getMessage then falls back to
         * defaultMessage; load resets it to null before every reload.
         */
        private String message = null;
        /**
         * Set by load when the current text came from a global or null-scoped row, so that
         * skyblock rows cannot replace it.
         */
        private boolean isGlobal = false;

        public Message(String ident, String defaultMessage) {
            this.ident = ident;
            this.defaultMessage = defaultMessage;
        }

        public String getIdent() {
            return ident;
        }

        public String getMessage() {
            if (message == null) return ChatColor.translateAlternateColorCodes('&', defaultMessage);
            return ChatColor.translateAlternateColorCodes('&', message);
        }

        public void msg(CommandSender to, String... replacers) {
            msg(Collections.singletonList(to), replacers);
        }

        /**
         * The replacers are read as search/replace pairs; for example, ("%name%", "abc") turns
         * "Player %name% not found." into "Player abc not found.". A trailing unpaired replacer is
         * dropped, and the pairs sit in a HashSet, so the order in which they are applied is
         * unspecified.
         */
        public void msg(Collection<CommandSender> to, String... replacers) {
            Set<Pair<String, String>> pairs = new HashSet<>();

            Pair<String, String> pair = new Pair<>(null, null);
            for (int x = 0; x < replacers.length; x++) {
                if (x % 2 == 0) {
                    pair.setLeft(replacers[x]);
                } else {
                    pair.setRight(replacers[x]);
                    pairs.add(pair);
                    pair = new Pair<>(null, null);
                }
            }

            // Each newline-separated line of the colour-translated text is sent as its own chat
            // message to every recipient.
            for (String s : getMessage().split("\n")) {
                String line = s;

                for (Pair<String, String> repl : pairs) {
                    // Quoting makes both the search text and its replacement literal, so
                    // characters such as $, \ or . in either are not treated as regex syntax.
                    line = line.replaceAll(Pattern.quote(repl.getLeft()), Matcher.quoteReplacement(repl.getRight()));
                }

                for (CommandSender p : to) {
                    p.sendMessage(TextComponent.fromLegacyText(line));
                }
            }
        }
    }

    /**
     * These messages are registered by the constructor under the prefix "dorveza.global", for
     * example "dorveza.global.player-not-found-name", whose %name% is filled in through msg.
     */
    public static class Global {
        public static final Message ACCESS_DENIED = new Message("access-denied", "&4You're not allowed to perform this.");
        public static final Message PLAYERS_ONLY = new Message("players-only", "&4Only players are allowed to perform this.");
        public static final Message PLAYER_NOT_FOUND = new Message("player-not-found", "&cPlayer not found.");
        public static final Message PLAYER_NOT_FOUND_NAME = new Message("player-not-found-name", "&cPlayer %name% not found.");
    }
}
