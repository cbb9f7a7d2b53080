/*
 * One-row shop of island buffs paid for in emeralds, where a stack is worth its VALUE enchantment
 * level times its amount. Each icon is rebuilt per viewer with its current price, or as bedrock
 * once capped. A click recounts the player's emerald value and picks stacks covering the price. It
 * then starts the buff and records an UpgradeData entry under the buyer's UUID.
 */
package net.dorveza.skycadeskyblock.server.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaEnchants.enchant.common.EnchantmentManager;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;
import net.dorveza.skycadeskyblock.server.buffs.UpgradeData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BuffsGui extends DynamicGui {

    public BuffsGui(UUID islandOwner) {
        super(ChatColor.AQUA + "" + ChatColor.BOLD + "Island Buffs", 1);

        // Every available buff gets an item function and a click handler. Both re-read the owner's
        // recorded upgrades on each call, so the price and cap state stay current.
        BaseBuff.getAvailableBuffs().values().forEach(buff -> addItemInteraction((Function<Player, ItemStack>) p -> {
            ItemStack itemStack = new ItemStack(buff.getItem());
            // A max amount of -1 means no cap; once the recorded count reaches the cap, the icon
            // turns to bedrock.
            if (buff.getMaxAmount() != -1 && UpgradeData.getDataOfType(islandOwner, buff.getName()).size() >= buff.getMaxAmount()) {
                itemStack.setType(Material.BEDROCK);
            }
            ArrayList<String> descriptionLore = new ArrayList<>(buff.getDescription());
            descriptionLore.add("");
            if (buff.getMaxAmount() != -1 && UpgradeData.getDataOfType(islandOwner, buff.getName()).size() >= buff.getMaxAmount()) {
                descriptionLore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "You already have this upgrade entirely unlocked!");
            } else {
                // Multiplied buffs cost more per recorded upgrade, e.g. cost 100 with two upgrades
                // already owned gives 300.
                int price = buff.isMultiplied() ? buff.getCost() * (UpgradeData.getDataOfType(islandOwner, buff.getName()).size() + 1) : buff.getCost();
                descriptionLore.add(ChatColor.GOLD + "Cost: " + ChatColor.GREEN + price + " Credits");
                descriptionLore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Click to purchase!");
            }
            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(buff.getDisplayName());
            itemMeta.setLore(descriptionLore);
            itemStack.setItemMeta(itemMeta);
            return itemStack;
        }, (p, ev) -> {
            // A capped buff cancels the click and charges nothing.
            if (buff.getMaxAmount() != -1 && UpgradeData.getDataOfType(islandOwner, buff.getName()).size() >= buff.getMaxAmount()) {
                ev.setCancelled(true);
                return;
            }
            int price = buff.isMultiplied() ? buff.getCost() * (UpgradeData.getDataOfType(islandOwner, buff.getName()).size() + 1) : buff.getCost();
            // Total emerald value across the inventory, each emerald stack adding its VALUE level
            // times its amount.
            int sum = 0;
            for (ItemStack is : p.getInventory()) {
                if (is == null) {
                    continue;
                }
                if (is.getType().equals(Material.EMERALD)) {
                    int bonus = EnchantmentManager.getInstance().getEnchantmentLevel(is, EnchantmentManager.VALUE);
                    sum = sum + (bonus * is.getAmount());
                }
            }
            // Emerald value found in the armor slots is then taken back off the total.
            for (ItemStack is : p.getInventory().getArmorContents()) {
                if (is == null) {
                    continue;
                }
                if (is.getType().equals(Material.EMERALD)) {
                    int bonus = EnchantmentManager.getInstance().getEnchantmentLevel(is, EnchantmentManager.VALUE);
                    sum = sum - (bonus * is.getAmount());
                }
            }
            List<ItemStack> emeraldsToRemove = new ArrayList<>();
            // A total below the price ends the click with no message and no change.
            if (sum >= price) {
                for (ItemStack is : p.getInventory()) {
                    if (is == null) {
                        continue;
                    }
                    if (is.getType().equals(Material.EMERALD)) {
                        int bonus = EnchantmentManager.getInstance().getEnchantmentLevel(is, EnchantmentManager.VALUE);
                        // Stacks with a value level of 0 or less cannot pay and are skipped.
                        if (bonus <= 0) {
                            continue;
                        }
                        // The price is paid in enchant value, as the sum above counts it. Stacks
                        // are taken whole until one covers the rest, of which just enough
                        // emeralds are taken.
                        if (is.getAmount() * bonus >= price) {
                            ItemStack clone = is.clone();
                            // Ceiling division takes just enough, e.g. 10 still owed at value 3
                            // takes 4 emeralds, worth 12.
                            clone.setAmount((price + bonus - 1) / bonus);
                            emeraldsToRemove.add(clone);
                            break;
                        } else {
                            emeraldsToRemove.add(is);
                            price = price - is.getAmount() * bonus;
                        }
                    }
                }
                // A non-empty off hand aborts the purchase before any emerald is removed.
                if (p.getInventory().getItemInOffHand() != null && !p.getInventory().getItemInOffHand().getType().equals(Material.AIR)) {
                    p.sendMessage(ChatColor.AQUA + "Hey, could you remove those items from your off hand, please? Thanks!");
                    return;
                }

                // Emeralds are removed first, then the buff starts and the purchase is persisted.
                p.getInventory().removeItem(emeraldsToRemove.toArray(new ItemStack[]{}));
                buff.startBuff(p.getUniqueId());
                p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Buff activated!");
                if (buff.isConstant()) {
                    UpgradeData data = new UpgradeData(buff.getName(), true);
                    UpgradeData.persist(p.getUniqueId(), data);
                } else {
                    UpgradeData data = new UpgradeData(buff.getName(), false);
                    UpgradeData.persist(p.getUniqueId(), data);
                }
                p.closeInventory();
            }
        }));
    }

}
