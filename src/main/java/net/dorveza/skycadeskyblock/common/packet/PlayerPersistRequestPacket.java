/*
 * Carries a player UUID, a lock flag and a request id under the PLAYER_PERSIST_REQUEST type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class PlayerPersistRequestPacket extends Packet {

    private final UUID uuid;
    private final boolean lock;
    /**
     * Drawn at random for each constructed packet and may be any int, including negatives.
     * PlayerPersistResponsePacket holds an id of the same form.
     */
    private final int requestId = ThreadLocalRandom.current().nextInt();

    public PlayerPersistRequestPacket(UUID uuid, boolean lock) {
        this.uuid = uuid;
        this.lock = lock;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isLock() {
        return lock;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_PERSIST_REQUEST;
    }
}
