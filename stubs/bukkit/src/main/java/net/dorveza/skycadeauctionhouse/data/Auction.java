// Stand-in for the maker's auction house plug-in (stubs/bukkit): one auctioned item.
package net.dorveza.skycadeauctionhouse.data;

import java.util.UUID;
import org.bukkit.inventory.ItemStack;

public class Auction {
    private final int auctionId;
    private final UUID auctionedBy;
    private final long auctionedOn;
    private final long expiresOn;
    private final ItemStack itemStack;
    private final double cost;
    private final boolean itemsClaimed;

    public Auction(int auctionId, UUID auctionedBy, long auctionedOn, long expiresOn, ItemStack itemStack, double cost, boolean itemsClaimed) {
        this.auctionId = auctionId;
        this.auctionedBy = auctionedBy;
        this.auctionedOn = auctionedOn;
        this.expiresOn = expiresOn;
        this.itemStack = itemStack;
        this.cost = cost;
        this.itemsClaimed = itemsClaimed;
    }

    public int getAuctionId() { return auctionId; }
    public UUID getAuctionedBy() { return auctionedBy; }
    public long getAuctionedOn() { return auctionedOn; }
    public long getExpiresOn() { return expiresOn; }
    public ItemStack getItemStack() { return itemStack; }
    public double getCost() { return cost; }
    public boolean areItemsClaimed() { return itemsClaimed; }
}
