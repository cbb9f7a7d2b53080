/*
 * Listens for GUIClickEvent and turns each click's action name into a command, a menu switch or an
 * island-creation request. The listener registers itself in a static initializer, so the first use
 * of the class, such as open(), wires it up. The private constructor keeps that single registered
 * instance.
 */
package net.dorveza.skycadeskyblock.server.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.Map;

import net.dorveza.DorvezaCore.guis.data.GUI;
import net.dorveza.DorvezaCore.guis.event.GUIClickEvent;
import net.dorveza.skycadeskyblock.common.packet.IslandCreateAllocatePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class IslandCreateGui implements Listener {

    static {
        Bukkit.getPluginManager().registerEvents(new IslandCreateGui(), DorvezaSkyblockServerPlugin.getInstance());
    }

    public static void open(Player player){
        GUI.openGUI("ISCreate", player);
    }

    private IslandCreateGui() {
    }

    @EventHandler(ignoreCancelled = true)
    public void onGUIClick(GUIClickEvent event) {
        String actionName = event.getActionName();
        if (actionName == null)
            return;
        // Action names are lower-cased and split on spaces; the first word picks the action and
        // later words are arguments, e.g. "Warp-To Nether" runs /warp nether.
        String[] split = actionName.toLowerCase().split(" ");
        Player player = event.getPlayer();

        switch (split[0]) {
            case "teleport-to-spawn":
            case "spawn":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "spawn");
                break;
            case "warp-to":
                // warp-to with no target only plays the refusal click and leaves the menu open.
                if (split.length < 2) {
                    nopeSound(player);
                    return;
                }
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "warp " + split[1]);
                break;
            case "teleport-to-is-home":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is go");
                break;
            case "get-island-members":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is team");
                break;
            case "get-island-level":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is level");
                break;
            case "open-island-top-10-level":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is top");
                break;
            case "open-island-warps":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is warps");
                break;
            case "open-menu-challenges":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "challenge");
                break;
            case "vote-command":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "vote");
                break;
            case "open-settings":
                GUI.closeGUI(player);
                Bukkit.dispatchCommand(player, "is settings");
                break;
            case "open-stats":
                GUI.closeGUI(player);
                GUI.openGUI("Statistics", player);
                break;
            case "new-island":
                // The click's action value is passed on unchanged as the schematic name.
                String schematic = event.getActionValue();
                // The default radius stands unless one of the rules below supplies another.
                int size = DorvezaSkyblockServerPlugin.DEFAULT_ISLAND_RADIUS.getValue();
                if (Configuration.isExpandByTeamSize()) {
                    Map<Integer, Integer> map = Configuration.getTeamSizeMap();
                    if (map != null) {
                        Map.Entry<Integer, Integer> entry;
                        // With the max permission the entry with the largest key wins, otherwise
                        // the largest key of at most 1, e.g. {1: 50, 2: 75, 4: 100} gives 100 or
                        // 50.
                        if (player.hasPermission("dorveza.skyblock.size.max"))
                            entry = map.entrySet().stream().max(Comparator.comparingInt(Map.Entry::getKey)).orElse(null);
                        else
                            entry = map.entrySet().stream().filter(e -> e.getKey() <= 1).max(Comparator.comparingInt(Map.Entry::getKey)).orElse(null);
                        // With no matching entry, or no map at all, the default radius stays.
                        if (entry != null)
                            size = entry.getValue();
                    }
                } else {
                    // ISLAND_SIZES is read as a JSON object of permission suffix to radius, and
                    // each held permission can only raise the size. For example, default 50 and
                    // holding size.vip with {"vip": 80, "mvp": 120} gives 80.
                    JsonObject object = new JsonParser().parse(DorvezaSkyblockServerPlugin.ISLAND_SIZES.getValue()).getAsJsonObject();

                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        if (player.hasPermission("dorveza.skyblock.size." + entry.getKey()))
                            size = Math.max(size, entry.getValue().getAsInt());
                    }
                }
                // The allocation request goes out as a packet and the inventory closes without
                // waiting for any reply.
                new IslandCreateAllocatePacket(event.getPlayer().getUniqueId(), schematic, size).send();
                event.getPlayer().closeInventory();
                break;
            // no-action and any unrecognised action play the same refusal click.
            case "no-action":
                nopeSound(player);
                break;
            case "upgrade-to-max-tier":

                break;
            default:
                nopeSound(player);
                break;
        }
    }

    /**
     * Plays the stone-button click at the player's own location at full volume and normal pitch.
     */
    private void nopeSound(Player player) {
        player.playSound(player.getLocation(), Sound.BLOCK_STONE_BUTTON_CLICK_OFF, 1.0f, 1.0f);
    }
}
