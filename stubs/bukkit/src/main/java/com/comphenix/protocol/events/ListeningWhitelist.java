// Stand-in for ProtocolLib (stubs/bukkit): the packet types a listener wants.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListeningWhitelist {
    public static final ListeningWhitelist EMPTY_WHITELIST = new ListeningWhitelist(Collections.<PacketType>emptySet());

    private final Set<PacketType> types;

    private ListeningWhitelist(Set<PacketType> types) {
        this.types = types;
    }

    public Set<PacketType> getTypes() {
        return types;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Set<PacketType> types = new HashSet<>();

        public Builder types(PacketType... types) {
            this.types.addAll(Arrays.asList(types));
            return this;
        }

        public ListeningWhitelist build() {
            return new ListeningWhitelist(Collections.unmodifiableSet(new HashSet<>(types)));
        }
    }
}
