/*
 * Carries a key grant, tagged CRATE_GIVE_KEY: a sender identifier, the sender's display name, a
 * target UUID, a crate name and an amount. The constructor assigns every field once.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class CrateGiveKeyPacket extends Packet {

    private final String from;

    private final String senderName;
    private final UUID target;
    private final String crateName;
    /**
     * The amount is stored without checks, so zero or negative values pass through unchanged.
     */
    private final int amount;

    public CrateGiveKeyPacket(String from, String senderName, UUID target, String crateName, int amount) {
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
        return Type.CRATE_GIVE_KEY;
    }
}
