/*
 * Checks buying buffs in the /buffs GUI on the server run by ServerHarness. Emeralds given with a
 * Value level pay credits, and a purchase is stored and sent as a BUFF_UPDATE packet. The active
 * buff changes autosell income, and /activatebuff swaps it for another. Each test makes a new
 * player and gives them an island before opening the GUI.
 */
package net.dorveza.skycadeskyblock.server;

import net.dorveza.skycadeskyblock.common.TestSupport;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.dorveza.skycadeskyblock.server.ServerHarness.expect;
import static net.dorveza.skycadeskyblock.server.ServerHarness.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S6: buffs bought in the /buffs GUI with valued emeralds, their effects, and /activatebuff. */
class BuffsTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    @Test
    void boughtSellBuffRaisesAutosellsAndActivateBuffSwitchesBuffs() throws Exception {
        Player player = ServerHarness.join("DBuyer");
        ServerHarness.island(player);
        type("cenchant DBuyer Value 1 EMERALD 64");
        type("DBuyer: /buffs");
        // The buff costs 64 credits, so 64 emeralds at Value 1 pay it exactly.
        expect("inv DBuyer", "0: CHEST x1 \"Double Sell Value\" lore=[Increase your profits from autosells by 5%., Purchasable 10 times for a total of 50%., , Cost: 64 Credits, Click to purchase!]");
        int seen = player.receivedMessages.size();
        int packets = ServerHarness.packets.size();
        type("click DBuyer 0");
        ServerHarness.awaitMessage(player, seen, "Buff activated!");
        // All 64 emeralds are spent: 64 × 1 = 64 credits.
        assertEquals(false, player.getInventory().contains(org.bukkit.Material.EMERALD));
        // The packet maps the player's UUID to the bought buff's name.
        ServerHarness.awaitPacket(packets, "BUFF_UPDATE", player.getUniqueId() + "\":\"doubleautosell\"");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_itemrain_purchases WHERE upgradename = 'doubleautosell' AND uuid = '" + player.getUniqueId() + "'"));
        // 10 cobblestone at 1 each make $10.0, and 5% more gives $10.5.
        expect("autosell DBuyer 10 COBBLESTONE 1", "Auto-sold 10x COBBLESTONE of DBuyer for $10.5");

        // The suffix buff hands out its title permission through LuckPerms; the sell buff no longer runs.
        expect("activatebuff DBuyer x suffix", "DBuyer was given suffix");
        // The LuckPerms permission arrives later, so it is awaited rather than asserted.
        TestSupport.await("the suffix permission", () -> player.hasPermission("dorveza.title.theemeraldrain"));
        expect("activatebuff DBuyer x doublexp", "DBuyer was given doublexp");
        // Back to $10.0: after doublexp is activated, the sell buff no longer adds its 5%.
        expect("autosell DBuyer 10 COBBLESTONE 1", "Auto-sold 10x COBBLESTONE of DBuyer for $10.0");
    }

    @Test
    void emeraldsPayByTheirValue() {
        Player player = ServerHarness.join("DBuyValued");
        ServerHarness.island(player);
        type("cenchant DBuyValued Value 2 EMERALD 64");
        type("DBuyValued: /buffs");
        int seen = player.receivedMessages.size();
        type("click DBuyValued 0");
        ServerHarness.awaitMessage(player, seen, "Buff activated!");
        // At Value 2 each emerald pays 2 credits, so 32 of the 64 cover the cost. Exactly 32
        // remain: at least 32 but not 33.
        assertTrue(player.getInventory().contains(org.bukkit.Material.EMERALD, 32));
        assertFalse(player.getInventory().contains(org.bukkit.Material.EMERALD, 33));
    }

    @Test
    void emeraldsWithoutValueBuyNothing() {
        Player player = ServerHarness.join("DPlainEm");
        ServerHarness.island(player);
        type("give DPlainEm EMERALD 64");
        type("DPlainEm: /buffs");
        // Without a Value level the click is only logged and nothing is bought.
        expect("click DPlainEm 0", "click of DPlainEm on slot 0");
        assertTrue(player.getInventory().contains(org.bukkit.Material.EMERALD, 64));
        // $10.0 confirms that no sell buff became active.
        expect("autosell DPlainEm 10 COBBLESTONE 1", "Auto-sold 10x COBBLESTONE of DPlainEm for $10.0");
    }
}
