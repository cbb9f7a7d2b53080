/*
 * Tells a player the island value of the item in their hand, looked up through BlockValuesUtil.
 */
package net.dorveza.skycadeskyblock.server.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.skycadeskyblock.server.util.BlockValuesUtil;
import net.dorveza.skycadeskyblock.server.util.Messages;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@NoConsole
public class BlockValueCommand extends DorvezaCommand {

    public BlockValueCommand() {
        super("blockvalue");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Player player = (Player) sender;
        ItemStack item = player.getItemInHand();
        if (item != null) {
            double value;
            // Item forms of blocks are also priced as the block: for CAULDRON_ITEM the text before
            // _ITEM gives CAULDRON, and the higher of the two values is shown. When the shortened
            // name is not a material, valueOf throws and alt stays null.
            if (item.getType().name().endsWith("_ITEM")) {
                Material alt = null;
                try {
                    alt = Material.valueOf(item.getType().name().substring(
                            0, item.getType().name().indexOf("_ITEM")));
                } catch (Exception ignored) {}
                value = Math.max(BlockValuesUtil.getValue(item.getType()), BlockValuesUtil.getValue(alt));
            } else value = BlockValuesUtil.getValue(item.getType());
            // The value is shown in its plain double form, such as 12.0.
            Messages.BLOCK_VALUE.msg(player, new String[]{"%value%", value + ""});
        }
    }
}
