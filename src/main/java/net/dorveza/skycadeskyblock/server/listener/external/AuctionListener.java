/*
 * Forwards auction-house activity (new listings, removals and player messages) to the rest of the
 * network by turning each event into a packet and sending it. Each handler stamps the packet with
 * this server's name from the plugin singleton. The handlers keep no state and can run in any
 * order.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import net.dorveza.DorvezaCore.utility.CoreUtil;
import net.dorveza.skycadeauctionhouse.data.Auction;
import net.dorveza.skycadeauctionhouse.event.AuctionCreateEvent;
import net.dorveza.skycadeauctionhouse.event.AuctionMessagePlayerEvent;
import net.dorveza.skycadeauctionhouse.event.AuctionRemoveEvent;
import net.dorveza.skycadeskyblock.common.packet.AuctionCreatePacket;
import net.dorveza.skycadeskyblock.common.packet.AuctionMessagePlayerPacket;
import net.dorveza.skycadeskyblock.common.packet.AuctionRemovePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class AuctionListener implements Listener {

    @EventHandler
    public void onAuctionCreate(AuctionCreateEvent event) {
        Auction auction = event.getAuction();
        // The auctioned item travels as text. It is wrapped in a one-element ItemStack array and
        // encoded with CoreUtil's base64 helper. Expiry, cost and the claimed flag are copied from
        // the auction as they stand when the event fires.
        AuctionCreatePacket packet = new AuctionCreatePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), auction.getAuctionId(),
                auction.getAuctionedBy(), auction.getAuctionedOn(), auction.getExpiresOn(),
                CoreUtil.itemStackArrayToBase64(new ItemStack[]{auction.getItemStack()}), auction.getCost(),
                auction.areItemsClaimed()
        );
        // Nothing is sent unless this send call runs, so a packet built but not sent has no effect
        // anywhere else.
        packet.send();
    }

    @EventHandler
    public void onAuctionRemove(AuctionRemoveEvent event) {
        // Only the auction id and the origin server name are sent. A receiver has to match the
        // removal to an auction it already knows by that id.
        new AuctionRemovePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getAuctionId()
        ).send();
    }

    @EventHandler
    public void onAuctionMessage(AuctionMessagePlayerEvent event) {
        // The target player's UUID and the message text are forwarded unchanged, so the player can
        // be reached wherever the packet is handled.
        new AuctionMessagePlayerPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getUuid(), event.getMessage()
        ).send();
    }

}
