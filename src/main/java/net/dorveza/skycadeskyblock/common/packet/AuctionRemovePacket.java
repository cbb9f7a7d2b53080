/*
 * Pairs a sender identifier with an auction id under type AUCTION_REMOVE; both fields are final.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class AuctionRemovePacket extends Packet {

    private final String from;
    private final int auctionId;

    public AuctionRemovePacket(String from, int auctionId) {
        this.from = from;
        this.auctionId = auctionId;
    }

    public String getFrom() {
        return from;
    }

    public int getAuctionId() {
        return auctionId;
    }

    @Override
    public Type getType() {
        return Type.AUCTION_REMOVE;
    }
}
