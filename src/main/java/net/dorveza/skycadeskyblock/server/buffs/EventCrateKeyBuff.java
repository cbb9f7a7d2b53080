/*
 * A one-off purchase that gives the buyer one event crate key through a console command.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class EventCrateKeyBuff extends BaseBuff {

    public EventCrateKeyBuff() {
        super("eventcrate", "&31 Event Crate Key",
                new ItemStack(Material.TRIPWIRE_HOOK), 64, false, false, -1);
    }

    @Override
    public void startBuff(UUID uuid) {
        // Does not call super, so nothing is added to activeBuffs. The player must be online,
        // because Bukkit.getPlayer's result is used directly.
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "crate givekey eventcrate " + Bukkit.getPlayer(uuid).getName() + " 1");
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(ChatColor.GRAY + "Purchase an Event Crate Key.");
    }
}
