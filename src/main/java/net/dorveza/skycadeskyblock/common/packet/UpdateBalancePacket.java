package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

/**
 * A balance change: the balance is a delta to add, or the new balance when reset is set. From is
 * the name of the server that made the change.
 */
public class UpdateBalancePacket extends Packet {

    private final UUID uuid;
    /**
     * When reset is false this is a delta: -50 takes 50 off the balance. With reset, 50 means the
     * balance becomes 50.
     */
    private final double balance;
    private final boolean reset;
    /**
     * The sender already applied the change to its own cache, so this lets it recognise its own
     * packet.
     */
    private final String from;

    public UpdateBalancePacket(UUID uuid, double balance, boolean reset, String from) {
        this.uuid = uuid;
        this.balance = balance;
        this.reset = reset;
        this.from = from;
    }

    public UUID getUuid() {
        return uuid;
    }

    public double getBalance() {
        return balance;
    }

    public boolean isReset() {
        return reset;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public Type getType() {
        return Type.UPDATE_BALANCE;
    }
}
