/*
 * Contract every buff implements: shop details (display name, item, cost, limit, flags), a
 * description, and startBuff to apply it, while also acting as an event Listener.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.List;
import java.util.UUID;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public interface Buff extends Listener {

    String getDisplayName();

    void startBuff(UUID uuid);

    String getName();

    List<String> getDescription();

    ItemStack getItem();

    int getMaxAmount();

    int getCost();

    boolean isMultiplied();

    boolean isConstant();
}
