/*
 * Keeps pending teleport requests in one static list shared by every caller, each with a sender, a
 * receiver, a tpahere flag, a creation time and a sequential id. Accessors that go through getList
 * first drop requests older than two minutes, so expired requests are not returned;
 * cancelTeleportRequestsFrom works on the list directly without pruning. Two requests are equal
 * only when their ids match.
 */
package net.dorveza.skycadeskyblock.proxy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A class for easy holding between teleport requests
 */
public class TeleportRequest {

    private static List<TeleportRequest> list = new ArrayList<>();
    /**
     * Starts at 0 and goes up by one for each request constructed; equals and hashCode use only
     * this id.
     */
    private static int incr = 0;

    private int id;
    private UUID sender;
    private UUID receiver;
    private boolean isTpaHere;
    private Long timestamp = System.currentTimeMillis();

    public TeleportRequest(UUID sender, UUID receiver, boolean isTpaHere) {
        this.id = incr++;
        this.sender = sender;
        this.receiver = receiver;
        this.isTpaHere = isTpaHere;
    }

    public static List<TeleportRequest> getList() {
        // 120000 ms is two minutes. The live list is returned, so any change a caller makes to it
        // changes the shared registry.
        list.removeIf(t -> System.currentTimeMillis() - t.timestamp > 120000);
        return list;
    }

    public static void register(TeleportRequest teleportRequest) {
        // The constructor does not add the request; it counts as pending only once it is
        // registered here.
        getList().add(teleportRequest);
    }

    public static Collection<TeleportRequest> getTeleportRequestsFrom(UUID uuid) {
        return getList().stream()
                .filter(t -> t.sender.equals(uuid))
                .collect(Collectors.toSet());
    }

    public static void cancelTeleportRequestsFrom(UUID uuid) {
        list.removeIf(t -> t.sender.equals(uuid));
    }

    public static TeleportRequest getTeleportRequestTo(UUID uuid) {
        return getList().stream()
                .filter(t -> t.receiver.equals(uuid))
                .max(Comparator.comparingInt(t -> t.id))
                .orElse(null);
    }

    public static void remove(TeleportRequest tr) {
        // Removal matches on id through equals, so any request with the same id is removed.
        getList().removeIf(t -> Objects.equals(tr, t));
    }

    public UUID getSender() {
        return sender;
    }

    public UUID getReceiver() {
        return receiver;
    }

    public boolean isTpaHere() {
        return isTpaHere;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TeleportRequest that = (TeleportRequest) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
