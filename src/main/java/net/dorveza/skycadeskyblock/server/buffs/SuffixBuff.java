package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SuffixBuff extends BaseBuff {

    public SuffixBuff() {
        super("suffix", "&a&l&othe Emerald Rain &r&6Suffix",
                new ItemStack(Material.NAME_TAG), 2304, false, false, 1);
    }

    @Override
    public void startBuff(UUID uuid) {
        // The permission is granted through a console command only when the player does not
        // already have it. The player must be online, since getPlayer is dereferenced.
        if(!Bukkit.getPlayer(uuid).hasPermission("dorveza.title.theemeraldrain")) {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "lp user " + Bukkit.getPlayer(uuid).getName() + " permission set dorveza.title.theemeraldrain true");
        }
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(ChatColor.GRAY + "Purchase this one time suffix.");
    }
}
