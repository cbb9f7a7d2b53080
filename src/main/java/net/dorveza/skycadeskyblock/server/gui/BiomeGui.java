/*
 * Six-row menu of biome icons. Clicking one closes the menu and sets that biome on every block
 * column of the clicker's island allocation cell. The change is made in whatever world the player
 * stands in. Each icon is paired with its own ChangeBiomeAction holding the target Biome.
 */
package net.dorveza.skycadeskyblock.server.gui;

import java.util.function.BiConsumer;

import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class BiomeGui extends DynamicGui {

    public BiomeGui () {
        super("Biome", 6);

        // Ocean and River share the water bucket icon, so only the display name tells them apart.
        addItemInteraction(new ItemBuilder(Material.WATER_BUCKET).setDisplayName("Ocean").build(), new ChangeBiomeAction(Biome.OCEAN));
        addItemInteraction(new ItemBuilder(Material.GRASS).setDisplayName("Plains").build(), new ChangeBiomeAction(Biome.PLAINS));
        addItemInteraction(new ItemBuilder(Material.SAND).setDisplayName("Desert").build(), new ChangeBiomeAction(Biome.DESERT));
        addItemInteraction(new ItemBuilder(Material.STONE).setDisplayName("Extreme Hills").build(), new ChangeBiomeAction(Biome.EXTREME_HILLS));
        addItemInteraction(new ItemBuilder(Material.LOG).setDisplayName("Forest").build(), new ChangeBiomeAction(Biome.FOREST));

        addItemInteraction(new ItemBuilder(Material.DIRT, (byte) 2).setDisplayName("Taiga").build(), new ChangeBiomeAction(Biome.TAIGA));
        addItemInteraction(new ItemBuilder(Material.WATER_BUCKET).setDisplayName("River").build(), new ChangeBiomeAction(Biome.RIVER));
        addItemInteraction(new ItemBuilder(Material.NETHERRACK).setDisplayName("Hell").build(), new ChangeBiomeAction(Biome.HELL));
        addItemInteraction(new ItemBuilder(Material.DOUBLE_PLANT).setDisplayName("Sky").build(), new ChangeBiomeAction(Biome.SKY));
        addItemInteraction(new ItemBuilder(Material.ICE).setDisplayName("Frozen Ocean").build(), new ChangeBiomeAction(Biome.FROZEN_OCEAN));

        addItemInteraction(new ItemBuilder(Material.PACKED_ICE).setDisplayName("Frozen River").build(), new ChangeBiomeAction(Biome.FROZEN_RIVER));
        addItemInteraction(new ItemBuilder(Material.SNOW).setDisplayName("Ice Flats").build(), new ChangeBiomeAction(Biome.ICE_FLATS));
        addItemInteraction(new ItemBuilder(Material.SNOW_BLOCK).setDisplayName("Ice Mountains").build(), new ChangeBiomeAction(Biome.ICE_MOUNTAINS));
        addItemInteraction(new ItemBuilder(Material.HUGE_MUSHROOM_2).setDisplayName("Mushroom Island").build(), new ChangeBiomeAction(Biome.MUSHROOM_ISLAND));
        addItemInteraction(new ItemBuilder(Material.SANDSTONE, (byte) 1).setDisplayName("Beaches").build(), new ChangeBiomeAction(Biome.BEACHES));
        addItemInteraction(new ItemBuilder(Material.DOUBLE_PLANT, (byte) 1).setDisplayName("Desert Hills").build(), new ChangeBiomeAction(Biome.DESERT_HILLS));
    }

    /**
     * Click handler bound to one biome; it holds no other state, so the work depends only on the
     * clicking player.
     */
    public static class ChangeBiomeAction implements BiConsumer<Player, InventoryClickEvent> {

        private final Biome biome;

        public ChangeBiomeAction (Biome biome) {
            this.biome = biome;
        }

        @Override
        public void accept(Player player, InventoryClickEvent inventoryClickEvent) {

            // The menu closes before the island lookup, so it closes even when nothing is changed.
            player.closeInventory();

            // Only an island the player owns counts; a player without one gets no change and no
            // message.
            Island island = Island.getByOwner(player.getUniqueId());

            if (island == null) {
                return;
            }

            World world = player.getWorld();

            // Island x and z are indices in a grid of allocation-size squares, e.g. size 400 with
            // x 2 covers X 800 to 1199, and z -1 covers Z -400 to -1.
            int startX = island.getX() * Configuration.getAllocationSize();
            int endX = startX + Configuration.getAllocationSize();

            int startZ = island.getZ() * Configuration.getAllocationSize();
            int endZ = startZ + Configuration.getAllocationSize();

            System.out.println(startX + " " + startZ + " " + Configuration.getAllocationSize());

            // Ends are exclusive, so exactly size by size columns are set, 160000 setBiome calls
            // for size 400, all inside this click handler.
            for (int x = startX; x < endX; x++) {
                for (int z = startZ; z < endZ; z++) {
                    world.setBiome(x, z, biome);
                }
            }

            // The confirmation is sent only after the whole cell has been rewritten.
            player.sendMessage(ChatColor.GREEN + "Done!");
        }
    }

}
