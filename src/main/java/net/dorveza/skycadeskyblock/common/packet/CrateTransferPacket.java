/*
 * Holds a sender identifier, sender name, target UUID, crate name and amount, tagged
 * CRATE_TRANSFER. The field layout matches CrateGiveKeyPacket exactly, so only the type tag tells
 * the two apart in the published JSON.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class CrateTransferPacket extends Packet {

    private final String from;

    private final String senderName;
    private final UUID target;
    private final String crateName;
    private final int amount;

    public CrateTransferPacket(String from, String senderName, UUID target, String crateName, int amount) {
        this.from = from;
        this.senderName = senderName;
        this.target = target;
        this.crateName = crateName;
        this.amount = amount;
    }

    public String getFrom() {
        return from;
    }

    public String getSenderName() {
        return senderName;
    }

    public UUID getTarget() {
        return target;
    }

    public String getCrateName() {
        return crateName;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public Type getType() {
        return Type.CRATE_TRANSFER;
    }
}
