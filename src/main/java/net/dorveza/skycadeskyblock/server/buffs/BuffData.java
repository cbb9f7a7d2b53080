/*
 * Holds one buff activation: the player's UUID, the buff name, and the begin and end times. The
 * buffs compare end with System.currentTimeMillis(), so end is epoch milliseconds.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.UUID;

public class BuffData {
    private UUID uuid;
    private String name;
    private Long begin;
    private Long end;

    public BuffData(UUID uuid, String name, Long begin, Long end) {
        this.uuid = uuid;
        this.name = name;
        this.begin = begin;
        this.end = end;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Long getBegin() {
        return begin;
    }

    public Long getEnd() {
        return end;
    }
}
