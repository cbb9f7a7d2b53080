/*
 * Carries a sender identifier, the sender's UUID and name, a crate name and an amount, tagged
 * KEY_ALL. All five fields are final.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class KeyAllPacket extends Packet {

    private final String from;
    private final UUID sender;
    private final String senderName;
    private final int amount;
    private final String crateName;

    /**
     * The argument order differs from the storage order: name is the crate name and comes before
     * amount in the parameter list.
     */
    public KeyAllPacket(String from, UUID sender, String senderName, String name, int amount) {
        this.from = from;
        this.sender = sender;
        this.senderName = senderName;
        this.amount = amount;
        this.crateName = name;
    }

    public String getFrom() {
        return from;
    }

    public UUID getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getAmount() {
        return amount;
    }

    public String getCrateName() {
        return crateName;
    }

    @Override
    public Type getType() {
        return Type.KEY_ALL;
    }
}
