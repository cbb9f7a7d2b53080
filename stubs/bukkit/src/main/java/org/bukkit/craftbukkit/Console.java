// Stand-in for CraftBukkit (stubs/bukkit): the console, the only user interface. Lines (stdin, or Server.dispatchConsoleLine):
//   join <name>                              AsyncPlayerPreLoginEvent, PlayerSpawnLocationEvent, PlayerJoinEvent
//   quit <name>                              PlayerQuitEvent
//   <name>: <text>                           chat (AsyncPlayerChatEvent on an async thread, then the formatted line to recipients)
//   <name>: /<command> [args]                PlayerCommandPreprocessEvent, then the command unless cancelled
//   break <name> <x> <y> <z>                 BlockBreakEvent, block becomes AIR unless cancelled
//   place <name> <x> <y> <z> <MATERIAL[:data]> [world]  block set, BlockPlaceEvent, reverted when cancelled
//   move <name> <x> <y> <z> [world]          PlayerMoveEvent
//   tp <name> <x> <y> <z> [world]            teleport, cause COMMAND (PlayerTeleportEvent)
//   interact <name> <x> <y> <z> [ACTION]     PlayerInteractEvent (default RIGHT_CLICK_BLOCK) with the item in hand
//   interactentity <name> <entityId>         PlayerInteractEntityEvent (PlayerInteractAtEntityEvent for armour stands)
//   spawn <ENTITYTYPE> <x> <y> <z> [world]   spawns an entity and prints its id
//   click <name> <rawSlot> [CLICKTYPE]       InventoryClickEvent on the open view (default LEFT)
//   inv <name>                               lists the open view's top inventory;  close <name> closes it
//   damage <name|entityId> <amount> [CAUSE] [damagerName|entityId]   EntityDamage(ByEntity)Event; death, respawn
//   pearl <name> <x> <y> <z>                 ender pearl: ProjectileLaunchEvent, then teleport with cause ENDER_PEARL
//   portal <name> <nether|end>              uses a portal where the player stands: teleport with cause NETHER_PORTAL/END_PORTAL
//   eat <name> <MATERIAL>                    PlayerItemConsumeEvent
//   give <name> <MATERIAL[:data]> [amount]   hand <name> <slot>   (selects the held hotbar slot)
//   block <x> <y> <z> [world]                prints the block and its biome;  wait [ticks]  pauses input (default 20 ticks)
//   perm <name> <permission> [true|false]    op <name>   deop <name>   gamemode <name> <MODE>   list   stop
//   state <name>                             prints the player's game mode, health, food, xp, flight, inventory and ender chest
//   anything else                            a console command (Bukkit.dispatchCommand with the console sender)
// Other stand-ins add commands with Console.registerConsoleCommand(name, (server, args) -> ...) (run on the main thread).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public final class Console {
    private static final Map<String, BiConsumer<Server, String[]>> EXTRA = new ConcurrentHashMap<>();

    private Console() { }

    /** Adds a console command (args exclude the command word); it runs on the main thread. */
    public static void registerConsoleCommand(String name, BiConsumer<Server, String[]> handler) { EXTRA.put(name.toLowerCase(), handler); }

    private static void out(String s) { System.out.println("[Server] " + s); }

    public static void dispatch(Server server, String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        int colon = line.indexOf(':');
        if (colon > 0 && line.substring(0, colon).matches("[A-Za-z0-9_]{1,16}") && (line.length() == colon + 1 || line.charAt(colon + 1) == ' ')) {
            Player p = server.getPlayerExact(line.substring(0, colon));
            if (p == null) { out("Unknown player " + line.substring(0, colon)); return; }
            server.chat(p, line.substring(colon + 1).trim());
            return;
        }
        String[] a = line.split("\\s+");
        String cmd = a[0].toLowerCase();
        String[] args = Arrays.copyOfRange(a, 1, a.length);
        if (cmd.equals("join") && args.length == 1) { server.join(args[0]); return; }
        if (cmd.equals("stop")) { server.shutdown(); return; }
        if (cmd.equals("wait")) { server.waitTicks(args.length > 0 ? Integer.parseInt(args[0]) : 20); out("waited"); return; }
        BiConsumer<Server, String[]> extra = EXTRA.get(cmd);
        if (extra != null) { server.runOnMain(() -> extra.accept(server, args)); return; }
        String full = line;
        server.runOnMain(() -> {
            try {
                if (!builtin(server, cmd, args)) server.dispatchCommand(server.getConsoleSender(), full);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                out("Bad console line '" + full + "': " + e.getMessage());
            }
        });
    }

    private static Player player(Server s, String name) {
        Player p = s.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("unknown player " + name);
        return p;
    }

    private static Location loc(Player p, String[] a, int i) { return loc(p, a, i, i + 3); }

    /** x y z at a[i..i+2]; optional world name at a[w]. */
    private static Location loc(Player p, String[] a, int i, int w0) {
        World w = a.length > w0 ? p.getServer().getWorld(a[w0]) : p.getWorld();
        if (w == null) throw new IllegalArgumentException("unknown world " + a[w0]);
        return new Location(w, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), p.getLocation().getYaw(), p.getLocation().getPitch());
    }

    private static Entity entity(Server s, String idOrName) {
        Player p = s.getPlayerExact(idOrName);
        if (p != null) return p;
        int id = Integer.parseInt(idOrName);
        for (World w : s.getWorlds()) for (Entity e : w.getEntities()) if (e.getEntityId() == id) return e;
        throw new IllegalArgumentException("no entity " + idOrName);
    }

    private static ItemStack item(String spec, int amount) {
        String[] p = spec.split(":");
        Material m = Material.matchMaterial(p[0]);
        if (m == null) throw new IllegalArgumentException("unknown material " + p[0]);
        return new ItemStack(m, amount, p.length > 1 ? Short.parseShort(p[1]) : 0);
    }

    private static String describe(ItemStack i) {
        StringBuilder sb = new StringBuilder(i.getType() + (i.getDurability() != 0 ? ":" + i.getDurability() : "") + " x" + i.getAmount());
        ItemMeta m = i.hasItemMeta() ? i.getItemMeta() : null;
        if (m != null && m.hasDisplayName()) sb.append(" \"").append(ChatColor.stripColor(m.getDisplayName())).append('"');
        if (m != null && m.hasLore()) { List<String> l = new ArrayList<>(); for (String s : m.getLore()) l.add(ChatColor.stripColor(s)); sb.append(" lore=").append(l); }
        return sb.toString();
    }

    private static boolean builtin(Server s, String cmd, String[] a) {
        switch (cmd) {
            case "quit": s.quit(player(s, a[0]), "Disconnected"); return true;
            case "list": {
                List<String> names = new ArrayList<>();
                for (Player p : s.getOnlinePlayers()) names.add(p.getName());
                out("There are " + names.size() + " players online: " + String.join(", ", names));
                return true;
            }
            case "break": {
                Player p = player(s, a[0]);
                Block b = loc(p, a, 1).getBlock();
                BlockBreakEvent e = new BlockBreakEvent(b, p);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) out("break of " + b.getType() + " by " + p.getName() + " was cancelled");
                else { Material was = b.getType(); b.setType(Material.AIR); out(p.getName() + " broke " + was + " at " + b.getX() + " " + b.getY() + " " + b.getZ()); }
                return true;
            }
            case "place": {
                Player p = player(s, a[0]);
                Block b = loc(p, a, 1, 5).getBlock();
                // The placed item comes from the console line, not from the hand as on the server;
                // the hand loses one only when it holds the same material and the player is not in
                // creative.
                ItemStack it = item(a[4], 1);
                BlockState replaced = b.getState();
                b.setTypeIdAndData(it.getType().getId(), (byte) it.getDurability(), true);
                BlockPlaceEvent e = new BlockPlaceEvent(b, it, p, true, EquipmentSlot.HAND);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled() || !e.canBuild()) { replaced.update(true, false); out("place of " + it.getType() + " by " + p.getName() + " was cancelled"); }
                else {
                    ItemStack hand = p.getInventory().getItemInMainHand();
                    if (hand.getType() == it.getType() && p.getGameMode() != GameMode.CREATIVE) {
                        if (hand.getAmount() <= 1) p.getInventory().setItemInMainHand(null); else hand.setAmount(hand.getAmount() - 1);
                    }
                    out(p.getName() + " placed " + it.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
                }
                return true;
            }
            case "move": {
                Player p = player(s, a[0]);
                Location to = loc(p, a, 1);
                PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) out("move of " + p.getName() + " was cancelled");
                else { p.setLocation(e.getTo()); out(p.getName() + " is at " + fmt(p.getLocation())); }
                return true;
            }
            case "tp": {
                Player p = player(s, a[0]);
                boolean ok = p.teleport(loc(p, a, 1), PlayerTeleportEvent.TeleportCause.COMMAND);
                out(ok ? p.getName() + " is at " + fmt(p.getLocation()) : "teleport of " + p.getName() + " was cancelled");
                return true;
            }
            case "interact": {
                Player p = player(s, a[0]);
                Block b = loc(p, a, 1).getBlock();
                Action action = a.length > 4 ? Action.valueOf(a[4].toUpperCase()) : Action.RIGHT_CLICK_BLOCK;
                ItemStack hand = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
                PlayerInteractEvent e = new PlayerInteractEvent(p, action, hand, b, EquipmentSlot.HAND);
                s.getPluginManager().callEvent(e);
                out("interact of " + p.getName() + " with " + b.getType() + (e.useInteractedBlock() == Event.Result.DENY ? " was cancelled" : " allowed"));
                return true;
            }
            case "interactentity": {
                Player p = player(s, a[0]);
                Entity target = entity(s, a[1]);
                // Armour stands get a fixed clicked position of (0, 1, 0), while the server passes
                // the point the player actually clicked.
                PlayerInteractEntityEvent e = target.getType() == EntityType.ARMOR_STAND
                        ? new PlayerInteractAtEntityEvent(p, target, new Vector(0, 1, 0)) : new PlayerInteractEntityEvent(p, target);
                s.getPluginManager().callEvent(e);
                out("interaction of " + p.getName() + " with " + target.getType() + " #" + target.getEntityId() + (e.isCancelled() ? " was cancelled" : " allowed"));
                return true;
            }
            case "spawn": {
                World w = a.length > 4 ? s.getWorld(a[4]) : s.getWorlds().get(0);
                Entity e = w.spawnEntity(new Location(w, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])), EntityType.valueOf(a[0].toUpperCase()));
                out("spawned " + e.getType() + " #" + e.getEntityId() + " in " + w.getName());
                return true;
            }
            case "inv": {
                Player p = player(s, a[0]);
                Inventory top = p.getOpenInventory().getTopInventory();
                out(p.getName() + "'s open inventory \"" + ChatColor.stripColor(top.getTitle()) + "\" (" + top.getType() + ", " + top.getSize() + " slots)");
                for (int i = 0; i < top.getSize(); i++) if (top.getItem(i) != null) System.out.println("  " + i + ": " + describe(top.getItem(i)));
                return true;
            }
            case "close": player(s, a[0]).closeInventory(); return true;
            case "click": {
                Player p = player(s, a[0]);
                InventoryView v = p.getOpenInventory();
                int raw = Integer.parseInt(a[1]);
                ClickType click = a.length > 2 ? ClickType.valueOf(a[2].toUpperCase()) : ClickType.LEFT;
                ItemStack current = raw < 0 ? null : v.getItem(raw);
                // The action is guessed from the cursor and slot alone. A right click still picks
                // up or swaps the whole stack, and a cursor holding the same item swaps instead of
                // stacking, where the server would report PICKUP_HALF or PLACE_ALL/PLACE_SOME.
                InventoryAction action = current == null && v.getCursor() == null ? InventoryAction.NOTHING
                        : click.isShiftClick() ? InventoryAction.MOVE_TO_OTHER_INVENTORY : current == null ? InventoryAction.PLACE_ALL
                        : v.getCursor() == null ? InventoryAction.PICKUP_ALL : InventoryAction.SWAP_WITH_CURSOR;
                InventoryClickEvent e = new InventoryClickEvent(v, raw, click, action);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) { out("click of " + p.getName() + " on slot " + raw + " was cancelled"); return true; }
                if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY && current != null) {
                    Inventory other = raw < v.getTopInventory().getSize() ? v.getBottomInventory() : v.getTopInventory();
                    v.setItem(raw, null);
                    for (ItemStack left : other.addItem(current).values()) v.setItem(raw, left);
                } else if (raw >= 0 && action != InventoryAction.NOTHING) {
                    ItemStack cursor = v.getCursor();
                    v.setCursor(current);
                    v.setItem(raw, cursor);
                }
                out("click of " + p.getName() + " on slot " + raw + " done (" + action + ")");
                return true;
            }
            case "damage": {
                Entity target = entity(s, a[0]);
                if (!(target instanceof LivingEntity)) throw new IllegalArgumentException(a[0] + " cannot take damage");
                LivingEntity victim = (LivingEntity) target;
                double amount = Double.parseDouble(a[1]);
                Entity damager = a.length > 3 ? entity(s, a[3]) : null;
                EntityDamageEvent.DamageCause cause = a.length > 2 ? EntityDamageEvent.DamageCause.valueOf(a[2].toUpperCase())
                        : damager != null ? EntityDamageEvent.DamageCause.ENTITY_ATTACK : EntityDamageEvent.DamageCause.CUSTOM;
                EntityDamageEvent e = damager != null ? new EntityDamageByEntityEvent(damager, victim, cause, amount) : new EntityDamageEvent(victim, cause, amount);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) { out("damage to " + victim.getName() + " was cancelled"); return true; }
                victim.setLastDamageCause(e);
                if (damager != null) victim.damage(e.getFinalDamage(), damager); else victim.damage(e.getFinalDamage());
                out(victim.getName() + " took " + e.getFinalDamage() + " damage, health " + victim.getHealth());
                if (victim.getHealth() <= 0) die(s, victim);
                return true;
            }
            case "pearl": {
                Player p = player(s, a[0]);
                Location to = loc(p, a, 1);
                ItemStack hand = p.getInventory().getItemInMainHand();
                if (hand.getType() == Material.ENDER_PEARL && p.getGameMode() != GameMode.CREATIVE) {
                    if (hand.getAmount() <= 1) p.getInventory().setItemInMainHand(null); else hand.setAmount(hand.getAmount() - 1);
                }
                EnderPearl pearl = new EnderPearl(p.getEyeLocation(), p);
                p.getWorld().addEntity(pearl);
                ProjectileLaunchEvent e = new ProjectileLaunchEvent(pearl);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) { pearl.remove(); out("pearl of " + p.getName() + " was cancelled"); return true; }
                pearl.setLocation(to);
                // Unlike the server, the landing deals no damage to the thrower, and the pearl is
                // moved straight to the target and removed instead of flying there.
                boolean ok = p.teleport(to, PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
                pearl.remove();
                out(ok ? "pearl of " + p.getName() + " landed, now at " + fmt(p.getLocation()) : "pearl teleport of " + p.getName() + " was cancelled");
                return true;
            }
            case "portal": {
                Player p = player(s, a[0]);
                Location from = p.getLocation();
                boolean nether = a[1].equalsIgnoreCase("nether");
                World.Environment env = from.getWorld().getEnvironment();
                Location to;
                if (nether) to = env == World.Environment.NETHER
                        ? new Location(s.getWorld("world"), from.getX() * 8, from.getY(), from.getZ() * 8)
                        : new Location(s.getWorld("world_nether"), from.getX() / 8, from.getY(), from.getZ() / 8);
                else to = env == World.Environment.THE_END ? s.getWorld("world").getSpawnLocation() : new Location(s.getWorld("world_the_end"), 100.5, 49, 0.5);
                // Teleport is called directly, so no PlayerPortalEvent is fired first as on the
                // server, and no portal is searched for or built at the target.
                boolean ok = p.teleport(to, nether ? PlayerTeleportEvent.TeleportCause.NETHER_PORTAL : PlayerTeleportEvent.TeleportCause.END_PORTAL);
                out(ok ? p.getName() + " went through the portal, now at " + fmt(p.getLocation()) : "portal use of " + p.getName() + " was cancelled");
                return true;
            }
            case "eat": {
                Player p = player(s, a[0]);
                ItemStack food = item(a[1], 1);
                PlayerItemConsumeEvent e = new PlayerItemConsumeEvent(p, food);
                s.getPluginManager().callEvent(e);
                if (e.isCancelled()) { out(p.getName() + " could not eat " + food.getType() + " (cancelled)"); return true; }
                p.getInventory().removeItem(food);
                // Food always rises by 4, capped at 20, whatever the material, and saturation is
                // untouched; in the game each food restores its own amount. For example, 18 food
                // gives 20 here.
                p.setFoodLevel(Math.min(20, p.getFoodLevel() + 4));
                out(p.getName() + " ate " + food.getType() + ", food " + p.getFoodLevel());
                return true;
            }
            case "give": {
                Player p = player(s, a[0]);
                ItemStack it = item(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                // Any amount that does not fit is lost here, because the leftovers returned by
                // addItem are dropped from view; the game's give command drops them at the player.
                p.getInventory().addItem(it);
                out("gave " + describe(it) + " to " + p.getName());
                return true;
            }
            case "hand": player(s, a[0]).getInventory().setHeldItemSlot(Integer.parseInt(a[1])); return true;
            case "perm": {
                Player p = player(s, a[0]);
                boolean value = a.length < 3 || Boolean.parseBoolean(a[2]);
                p.getPermissions().put(a[1].toLowerCase(), value);
                out("permission " + a[1] + "=" + value + " for " + p.getName());
                return true;
            }
            case "op":
            case "deop": s.getOfflinePlayer(a[0]).setOp(cmd.equals("op")); out((cmd.equals("op") ? "Opped " : "De-opped ") + a[0]); return true;
            case "block": {
                World w = s.getWorld(a.length > 3 ? a[3] : "world");
                Block b = w.getBlockAt(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                out("block at " + w.getName() + " " + a[0] + " " + a[1] + " " + a[2] + " is " + b.getType() + ":" + b.getData() + " in " + b.getBiome());
                return true;
            }
            case "state": {
                Player p = player(s, a[0]);
                List<String> inv = new ArrayList<>(), ec = new ArrayList<>();
                for (ItemStack i : p.getInventory().getContents()) if (i != null) inv.add(describe(i));
                for (ItemStack i : p.getEnderChest().getContents()) if (i != null) ec.add(describe(i));
                out(p.getName() + " state: " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", level " + p.getLevel()
                        + ", allowFlight " + p.getAllowFlight() + ", inventory " + inv + ", enderchest " + ec);
                return true;
            }
            case "gamemode": {
                Player p = player(s, a[0]);
                p.setGameMode(GameMode.valueOf(a[1].toUpperCase()));
                out(p.getName() + " is now in " + p.getGameMode());
                return true;
            }
            default: return false;
        }
    }

    private static void die(Server s, LivingEntity victim) {
        List<ItemStack> drops = new ArrayList<>();
        if (victim instanceof Player) {
            Player p = (Player) victim;
            for (ItemStack i : p.getInventory().getContents()) if (i != null) drops.add(i);
            // The event is given min(100, level × 7) experience (level 10 gives 70, level 20 gives
            // 100), but no orbs are spawned from it afterwards, unlike the server.
            PlayerDeathEvent d = new PlayerDeathEvent(p, drops, Math.min(100, p.getLevel() * 7), p.getName() + " died");
            s.getPluginManager().callEvent(d);
            p.getInventory().clear();
            p.setLevel(0); p.setExp(0);
            s.broadcastMessage(d.getDeathMessage());
            for (ItemStack i : d.getDrops()) p.getWorld().dropItemNaturally(p.getLocation(), i);
            Location bed = p.getBedSpawnLocation();
            // The respawn follows at once, with health, food and position reset in the same step,
            // whereas on the server PlayerRespawnEvent waits until the client asks to respawn.
            PlayerRespawnEvent r = new PlayerRespawnEvent(p, bed != null ? bed : s.getWorlds().get(0).getSpawnLocation(), bed != null);
            s.getPluginManager().callEvent(r);
            p.setHealth(p.getMaxHealth());
            p.setFoodLevel(20);
            p.setFireTicks(0);
            p.setLocation(r.getRespawnLocation());
            out(p.getName() + " respawned at " + fmt(p.getLocation()));
        } else {
            // Non-player entities drop nothing and give no experience here, since the drop list is
            // empty and the experience is 0, while the server fills in the mob's loot.
            EntityDeathEvent d = new EntityDeathEvent(victim, drops, 0);
            s.getPluginManager().callEvent(d);
            for (ItemStack i : d.getDrops()) victim.getWorld().dropItemNaturally(victim.getLocation(), i);
            victim.remove();
            out(victim.getName() + " #" + victim.getEntityId() + " died");
        }
    }

    private static String fmt(Location l) { return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ(); }
}
