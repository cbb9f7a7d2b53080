// Stand-in for the BungeeCord console (stubs/bungee): the only user interface; each typed line drives players or runs a console command.
//
// Console syntax (one line each):
//   login <name> [server]        player joins (PostLoginEvent, then ServerConnectEvent JOIN_PROXY; the default
//                                target is [server], else the first known server by name)
//   <name>: <text>               player chats (ChatEvent; the plugin's /confirm prompts read it)
//   <name>: /<command> [args]    player types a command (ChatEvent, then the proxy's commands; unknown ones go "to the server")
//   perm <name> <permission>     grant a permission to a player (online or not yet); "perm <name> -<permission>" takes it away
//   quit <name>                  player leaves (PlayerDisconnectEvent)
//   servers                      list known servers with their online players
//   players                      list online players and their servers
//   wait <seconds>               pause reading input (for piped scripts: lets async work finish)
//   stop (or end)                disconnect everyone, disable plugins and exit
//   anything else                a proxy command run as the console, e.g. "broadcast hello"
package net.md_5.bungee;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Console implements CommandSender {
    /** Every message the console was sent, colour codes stripped. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final BungeeCord proxy;

    Console(BungeeCord proxy) { this.proxy = proxy; }

    /** Handles one typed line (see the syntax above). */
    public void dispatchConsoleLine(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        String[] words = line.split(" +");
        int colon = line.indexOf(':');
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            StandInPlayer player = proxy.getPlayer(line.substring(0, colon));
            if (player == null) System.out.println("No player " + line.substring(0, colon) + " is online");
            else proxy.chat(player, line.substring(colon + 1).trim());
            return;
        }
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "login":
                if (words.length < 2) System.out.println("Usage: login <name> [server]");
                else proxy.login(words[1], words.length > 2 ? words[2] : null);
                return;
            case "quit":
                StandInPlayer player = words.length < 2 ? null : proxy.getPlayer(words[1]);
                if (player == null) System.out.println("Usage: quit <online player>");
                else proxy.quit(player);
                return;
            case "perm":
                if (words.length < 3) System.out.println("Usage: perm <name> [-]<permission>");
                else if (words[2].startsWith("-")) proxy.permissionsOf(words[1]).remove(words[2].substring(1).toLowerCase(Locale.ROOT));
                else proxy.permissionsOf(words[1]).add(words[2].toLowerCase(Locale.ROOT));
                if (words.length >= 3) System.out.println("Permissions of " + words[1] + ": " + proxy.permissionsOf(words[1]));
                return;
            case "servers":
                for (ServerInfo info : proxy.getSortedServers()) System.out.println(info + " players: " + info.getPlayers());
                return;
            case "players":
                for (ProxiedPlayer p : proxy.getPlayers()) System.out.println(p.getName() + " " + p.getUniqueId() + " on " + (p.getServer() == null ? "no server" : p.getServer().getInfo().getName()));
                return;
            case "wait":
                try {
                    Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                } catch (Exception e) {
                    System.out.println("Usage: wait <seconds>");
                }
                return;
            case "stop":
            case "end":
                proxy.stop();
                return;
            default:
                if (!proxy.getPluginManager().dispatchCommand(this, line)) System.out.println("Unknown command: " + line);
        }
    }

    private void receive(String legacy) {
        String text = BungeeCord.strip(legacy);
        received.add(text);
        System.out.println("[CONSOLE] " + text);
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public void sendMessage(String message) { receive(message); }
    @Override public void sendMessages(String... messages) { for (String m : messages) receive(m); }
    @Override public void sendMessage(BaseComponent... message) { receive(BaseComponent.toLegacyText(message)); }
    @Override public void sendMessage(BaseComponent message) { receive(message.toLegacyText()); }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public Collection<String> getGroups() { return Collections.emptySet(); }
    @Override public Collection<String> getPermissions() { return Collections.emptySet(); }
    @Override public void addGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void removeGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void setPermission(String permission, boolean value) { throw new UnsupportedOperationException(); }
}
