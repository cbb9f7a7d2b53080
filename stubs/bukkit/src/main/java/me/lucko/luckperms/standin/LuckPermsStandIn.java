// Stand-in for the LuckPerms plug-in (stubs/bukkit): registers a LuckPermsApi (a java.lang.reflect.Proxy) whose users are the
// online players and whose transient permissions are granted to the stand-in player through a Bukkit permission attachment;
// the console command "lp user <online player> permission set <permission> [true|false]" grants one the same way.
package me.lucko.luckperms.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.function.BiFunction;

import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.DataMutateResult;
import me.lucko.luckperms.api.LuckPermsApi;
import me.lucko.luckperms.api.Node;
import me.lucko.luckperms.api.NodeFactory;
import me.lucko.luckperms.api.User;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsStandIn extends JavaPlugin {

    @Override
    public void onLoad() {
        try {
            Method register = LuckPerms.class.getDeclaredMethod("registerProvider", LuckPermsApi.class);
            register.setAccessible(true);
            register.invoke(null, proxy(LuckPermsApi.class, (m, a) -> {
                if (m.getName().equals("getUser") && a[0] instanceof UUID) {
                    Player player = Bukkit.getPlayer((UUID) a[0]);
                    return player == null ? null : user(player);
                }
                if (m.getName().equals("getNodeFactory")) return nodeFactory();
                throw new UnsupportedOperationException(m.toString());
            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onEnable() {
        getCommand("lp");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = args.length >= 5 && args[0].equalsIgnoreCase("user") && args[2].equalsIgnoreCase("permission")
                && args[3].equalsIgnoreCase("set") ? Bukkit.getPlayerExact(args[1]) : null;
        if (player == null) {
            sender.sendMessage("Usage: lp user <online player> permission set <permission> [true|false]");
            return true;
        }
        // Only the "user … permission set" form is handled, and it grants through a Bukkit
        // attachment held by this plug-in, while the LuckPerms command saves the node to its
        // storage.
        player.addAttachment(this, args[4], args.length < 6 || Boolean.parseBoolean(args[5]));
        sender.sendMessage("Set " + args[4] + " for " + player.getName());
        return true;
    }

    @Override
    public void onDisable() {
        try {
            Method unregister = LuckPerms.class.getDeclaredMethod("unregisterProvider");
            unregister.setAccessible(true);
            unregister.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private User user(Player player) {
        return proxy(User.class, (m, a) -> {
            switch (m.getName()) {
                case "getUuid":
                    return player.getUniqueId();
                case "getName":
                    return player.getName();
                case "setTransientPermission":
                    if (a.length != 1) break;
                    String permission = ((Node) a[0]).getPermission();
                    boolean value = ((Node) a[0]).getValue();
                    if (player.isPermissionSet(permission) && player.hasPermission(permission) == value)
                        return DataMutateResult.ALREADY_HAS;
                    player.addAttachment(this, permission, value);
                    return DataMutateResult.SUCCESS;
                default:
            }
            throw new UnsupportedOperationException(m.toString());
        });
    }

    private static NodeFactory nodeFactory() {
        return proxy(NodeFactory.class, (m, a) -> {
            if (m.getName().equals("newBuilder")) return builder((String) a[0]);
            throw new UnsupportedOperationException(m.toString());
        });
    }

    private static Node.Builder builder(String permission) {
        boolean[] value = {true};
        Node.Builder[] self = new Node.Builder[1];
        self[0] = proxy(Node.Builder.class, (m, a) -> {
            switch (m.getName()) {
                case "setValue":
                    value[0] = (Boolean) a[0];
                    return self[0];
                case "build":
                    return node(permission, value[0]);
                default:
                    throw new UnsupportedOperationException(m.toString());
            }
        });
        return self[0];
    }

    private static Node node(String permission, boolean value) {
        return proxy(Node.class, (m, a) -> {
            if (m.getName().equals("getPermission")) return permission;
            if (m.getName().equals("getValue")) return value;
            throw new UnsupportedOperationException(m.toString());
        });
    }

    /** Proxy of one interface; Object's toString/hashCode/equals are answered here, the rest by the handler. */
    private static <T> T proxy(Class<T> type, BiFunction<Method, Object[], Object> handler) {
        return type.cast(Proxy.newProxyInstance(LuckPermsStandIn.class.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return p == a[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return "LuckPerms stand-in " + type.getSimpleName();
                }
            }
            return handler.apply(m, a);
        }));
    }
}
