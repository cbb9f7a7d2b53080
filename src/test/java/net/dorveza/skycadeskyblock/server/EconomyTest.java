/*
 * Checks /eco, /pay and the payment toggles on one server, and UpdateBalance packets that stand
 * for changes made elsewhere. Balances are checked three ways: in the command replies, in
 * SkyblockEconomy, and in the players table's balance column read by stored.
 */
package net.dorveza.skycadeskyblock.server;

import java.util.UUID;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.packet.UpdateBalancePacket;
import net.dorveza.skycadeskyblock.server.economy.SkyblockEconomy;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.dorveza.skycadeskyblock.server.ServerHarness.expect;
import static net.dorveza.skycadeskyblock.server.ServerHarness.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** S7: /eco, /pay with /payoff, /payon, /paytoggle, and balances kept in step by UpdateBalance packets. */
class EconomyTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    /**
     * Returns -1 when the player has no row, so an await on a real balance keeps waiting.
     */
    private static double stored(UUID uuid) {
        try (java.sql.Connection c = TestSupport.database(); java.sql.Statement s = c.createStatement()) {
            java.sql.ResultSet r = s.executeQuery("SELECT balance FROM dorveza_skyblock_players WHERE uuid = '" + uuid + "'");
            return r.next() ? r.getDouble(1) : -1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void ecoAndPayMoveMoneyAndOtherServersChangesArrive() throws Exception {
        Player rich = ServerHarness.join("DRich");
        Player poor = ServerHarness.join("DPoor");
        expect("eco give DRich 100", "$100.0 was given to DRich. New balance: $100.0");
        expect("eco take DRich 30", "$30.0 was taken from DRich. New balance: $70.0");
        expect("eco set DPoor 5", "$5.0 was set for DPoor. New balance: $5.0");
        // The database write lands after the reply, so it is awaited.
        TestSupport.await("the stored balance", () -> stored(rich.getUniqueId()) == 70);

        int seen = poor.receivedMessages.size();
        type("DPoor: /payoff");
        ServerHarness.awaitMessage(poor, seen, "You can no longer receive payments.");
        seen = rich.receivedMessages.size();
        type("DRich: /pay DPoor 20");
        // The refusal moves no money: DRich still has 70, which is why the later payment leaves
        // 50.
        ServerHarness.awaitMessage(rich, seen, "This player disabled incoming payments.");
        type("perm DRich dorveza.skyblock.pay.bypass-cooldown");
        seen = poor.receivedMessages.size();
        type("DPoor: /paytoggle");
        ServerHarness.awaitMessage(poor, seen, "You can now receive payments.");
        seen = rich.receivedMessages.size();
        int mark = ServerHarness.packets.size();
        type("DRich: /pay DPoor 20");
        // The payer goes 70 − 20 = 50, and the payee 5 + 20 = 25.
        ServerHarness.awaitMessage(rich, seen, "Successfully transferred $20.0 to DPoor! Your new balance: $50.0");
        // The payee hears of it through the proxy, wherever they are.
        ServerHarness.awaitPacket(mark, "MESSAGE", "DRich\u00a7a paid you \u00a76$20.0\u00a7a! Your new balance: \u00a76$25.0");
        seen = rich.receivedMessages.size();
        type("DRich: /pay DPoor 500");
        // 500 exceeds the 50 left, so nothing moves.
        ServerHarness.awaitMessage(rich, seen, "You don't have enough money!");

        // Another server's change reaches this server's balance and the stored one.
        new UpdateBalancePacket(poor.getUniqueId(), 10, false, "d99").send();
        TestSupport.await("the other server's deposit", () -> SkyblockEconomy.getInstance().getBalance(poor) == 35 && stored(poor.getUniqueId()) == 35);
        // The true flag sets the balance to 7 instead of adding to it.
        new UpdateBalancePacket(poor.getUniqueId(), 7, true, "d99").send();
        TestSupport.await("the other server's reset", () -> SkyblockEconomy.getInstance().getBalance(poor) == 7 && stored(poor.getUniqueId()) == 7);
        // Packets for the payee leave the payer's 50 untouched.
        assertEquals(50, SkyblockEconomy.getInstance().getBalance(rich));
    }
}
