/*
 * Carries a text message for one player UUID plus a sender identifier, tagged
 * AUCTION_MESSAGE_PLAYER. All fields are final and are set only in the constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class AuctionMessagePlayerPacket extends Packet {

    private final String from;
    private final UUID uuid;
    private final String message;

    public AuctionMessagePlayerPacket(String from, UUID uuid, String message) {
        this.from = from;
        this.uuid = uuid;
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type getType() {
        return Type.AUCTION_MESSAGE_PLAYER;
    }
}
