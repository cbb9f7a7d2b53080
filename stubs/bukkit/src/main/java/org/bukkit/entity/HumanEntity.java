// Stand-in for the Bukkit API (stubs/bukkit): a human: inventory, ender chest, game mode, open inventory view.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private final InventoryView defaultView = new InventoryView(new Inventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory, this);
    private volatile InventoryView openView;
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(EntityType type, Location location) { super(type, location); }

    @Override
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

    public InventoryView getOpenInventory() { InventoryView v = openView; return v == null ? defaultView : v; }

    public InventoryView openInventory(Inventory inv) {
        if (openView != null) closeInventory();
        InventoryView view = new InventoryView(inv, inventory, this);
        InventoryOpenEvent e = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) return null;
        inv.getViewers().add(this);
        openView = view;
        return view;
    }

    public void closeInventory() {
        InventoryView v = openView;
        if (v == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(v));
        v.getTopInventory().getViewers().remove(this);
        if (openView == v) openView = null;
    }
}
