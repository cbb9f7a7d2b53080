/*
 * Immutable packet describing one auction listing, tagged AUCTION_CREATE. The constructor stores
 * all eight arguments as given, and getters only read them back. No value is checked, so a null
 * item string or a negative cost passes through unchanged.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class AuctionCreatePacket extends Packet {

    /**
     * Sender identifier, kept apart from the auction data below.
     */
    private final String from;

    private final int auctionId;
    private final UUID auctionedBy;
    /**
     * Both timestamps are raw longs; their unit is whatever the building code chose.
     */
    private final long auctionedOn;
    private final long expiresOn;
    /**
     * The item travels as a Base64 string, which Gson writes as ordinary JSON text.
     */
    private final String itemStackBase64;
    private final double cost;
    private final boolean itemsClaimed;

    public AuctionCreatePacket(String from, int auctionId, UUID auctionedBy, long auctionedOn, long expiresOn, String itemStackBase64, double cost, boolean itemsClaimed) {
        this.from = from;

        this.auctionId = auctionId;
        this.auctionedBy = auctionedBy;
        this.auctionedOn = auctionedOn;
        this.expiresOn = expiresOn;
        this.itemStackBase64 = itemStackBase64;
        this.cost = cost;
        this.itemsClaimed = itemsClaimed;
    }

    public String getFrom() {
        return from;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public UUID getAuctionedBy() {
        return auctionedBy;
    }

    public long getAuctionedOn() {
        return auctionedOn;
    }

    public long getExpiresOn() {
        return expiresOn;
    }

    public String getItemStackBase64() {
        return itemStackBase64;
    }

    public double getCost() {
        return cost;
    }

    public boolean isItemsClaimed() {
        return itemsClaimed;
    }

    @Override
    public Type getType() {
        return Type.AUCTION_CREATE;
    }
}
