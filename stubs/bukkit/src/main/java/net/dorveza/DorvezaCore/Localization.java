// Stand-in for the maker's core library (DorvezaCore): named chat messages with defaults, overridable in the core's config.
package net.dorveza.DorvezaCore;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Localization {
    private static final Localization instance = new Localization();
    private final Map<String, Message> messages = new LinkedHashMap<>();

    public static Localization getInstance() {
        return instance;
    }

    /** Registers messages under a namespace; "messages.<namespace>.<key>" in the core's config replaces the default. */
    public void registerMessages(String namespace, Message... list) {
        for (Message message : list) {
            String path = namespace + "." + message.key;
            DorvezaCorePlugin core = DorvezaCorePlugin.getInstance();
            message.override = core == null ? null : core.getConfig().getString("messages." + path, null);
            messages.put(path, message);
        }
    }

    public static class Message {
        private final String key;
        private final String def;
        private String override;

        public Message(String key, String def) {
            this.key = key;
            this.def = def;
        }

        public String getMessage() {
            return ChatColor.translateAlternateColorCodes('&', override != null ? override : def);
        }

        /** Replacements come in "%key%", value pairs. */
        public String format(String... replacements) {
            String text = getMessage();
            for (int i = 0; i + 1 < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
            return text;
        }

        public void msg(CommandSender sender, String... replacements) {
            sender.sendMessage(format(replacements));
        }

        public void broadcast(String... replacements) {
            String text = format(replacements);
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(text));
            Bukkit.getConsoleSender().sendMessage(text);
        }
    }

    public static class Global {
        public static final Message PLAYER_NOT_FOUND = new Message("player-not-found", "&cThat player could not be found.");
    }
}
