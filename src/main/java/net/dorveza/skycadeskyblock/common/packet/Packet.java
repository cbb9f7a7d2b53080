/*
 * Base class for the packet messages passed over Redis publish/subscribe. Subclasses keep their
 * data in fields and name their kind through getType. The send method wraps a packet in a JSON
 * object that holds a type name and a payload, then publishes it on the configured channel from a
 * task given to the scheduler. The nested Type enum links each kind to its class and can recover
 * the kind from a fully qualified class name.
 */
package net.dorveza.skycadeskyblock.common.packet;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import redis.clients.jedis.Jedis;

public abstract class Packet {

    /**
     * Shared Gson instance; because it is static, Gson skips it when a packet is serialized as a
     * payload.
     */
    private static Gson gson = new Gson();

    /**
     * Each subclass returns its own constant here, and that constant's name becomes the type entry
     * of the published JSON.
     */
    public abstract Type getType();

    public void send() {
        // Publishing is handed to Scheduler.runAsync as a task rather than done inline.
        Scheduler.runAsync(() -> {
            // Try-with-resources closes the Jedis connection after publishing, even if
            // serialization or the publish call throws.
            try (Jedis jedis = Storage.getJedis()) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", getType().name());
                // The payload is the packet itself, and Gson serializes it by its runtime class,
                // so subclass fields appear. For example, an AddCoopPacket with island id 7 yields
                // a type entry of ADD_COOP and a payload object with islandId 7 and uuid as a
                // string.
                map.put("payload", this);
                // The channel name is read from Configuration on each send, and none of the
                // subclasses shown override send, so they all publish to that one channel.
                jedis.publish(Configuration.getChannelName(), gson.toJson(map));
            }
        });
    }

    /**
     * Maps each packet kind to its class, and the constant names are what send writes as the type.
     * VOTES pairs with GoalIncreasePacket, so names and classes do not always match.
     */
    public enum Type {

        ISLAND_CREATE_BEGIN(IslandCreateBeginPacket.class),
        PLAYER_PRE_TELEPORT(PlayerPreTeleportPacket.class),
        PLAYER_PRE_TELEPORT_ACK(PlayerPreTeleportAckPacket.class),
        PLAYER_PRE_TELEPORT_DENY(PlayerPreTeleportDenyPacket.class),
        PING(PingPacket.class),
        PONG(PongPacket.class),
        PLAYER_JOIN_EVENT(PlayerJoinEventPacket.class),
        PLAYER_QUIT_EVENT(PlayerQuitEventPacket.class),
        PLAYER_LIST(PlayerListPacket.class),
        PLAYER_TELEPORT_REQUEST(PlayerTeleportRequestPacket.class),
        PLAYER_PERSIST_REQUEST(PlayerPersistRequestPacket.class),
        PLAYER_PERSIST_RESPONSE(PlayerPersistResponsePacket.class),
        PLAYER_LOCAL_TELEPORT(PlayerLocalTeleportPacket.class),
        SERVER_ENABLE(ServerEnablePacket.class),
        SERVER_DISABLE(ServerDisablePacket.class),
        ISLAND_CREATE_ALLOCATE(IslandCreateAllocatePacket.class),
        ISLAND_PASTE_SCHEMATIC(IslandPasteSchematicPacket.class),
        PUBLIC_CHAT(PublicChatPacket.class),
        ISLAND_CHAT(IslandChatPacket.class),
        ISLAND_CHAT_SPY(IslandChatSpyPacket.class),
        ISLAND_REMOVE(IslandRemovePacket.class),
        ISLAND_UPDATE(IslandUpdatePacket.class),
        SET_WARP(SetWarpPacket.class),
        COMPUTE_LEVEL(ComputeLevelPacket.class),
        MESSAGE(MessagePacket.class),
        SET_ISLAND_WARP(SetIslandWarpPacket.class),
        SET_ISLAND_HOME(SetIslandHomePacket.class),
        ADD_COOP(AddCoopPacket.class),
        CLEAR_COOP(ClearCoopPacket.class),
        REMOVE_COOP(RemoveCoopPacket.class),
        EXPAND(ExpandPacket.class),
        TOP(TopPacket.class),
        IN_COMBAT(InCombatPacket.class),
        BUFF_UPDATE(BuffUpdatePacket.class),
        UPDATE_BALANCE(UpdateBalancePacket.class),
        KEY_ALL(KeyAllPacket.class),
        CRATE_TRANSFER(CrateTransferPacket.class),
        CRATE_GIVE_KEY(CrateGiveKeyPacket.class),
        EXPEL(ExpelPacket.class),
        MISSIONS_REFRESH(MissionsRefreshPacket.class),
        ISLAND_SETTINGS(IslandSettingsPacket.class),
        ISLAND_CHANGE_LEADER(IslandChangeLeaderPacket.class),
        VOTES(GoalIncreasePacket.class),
        PLAYER_STATUS_UPDATE(PlayerStatusUpdatePacket.class),
        INFO_REQUEST(InfoRequestPacket.class),
        PAY_TOGGLE_UPDATE(PayToggleUpdatePacket.class),
        CHANGE_BIOME(ChangeBiomePacket.class),
        BROADCAST(BroadcastPacket.class),
        VIRTUAL_KEYS_UPDATE(VirtualKeysUpdatePacket.class),
        AUCTION_CREATE(AuctionCreatePacket.class),
        AUCTION_REMOVE(AuctionRemovePacket.class),
        AUCTION_MESSAGE_PLAYER(AuctionMessagePlayerPacket.class),
        VERUS_MESSAGE(VerusMessagePacket.class),
        EVENT_START(EventStartPacket.class),
        PLAYER_WARP_UPDATE(PlayerWarpUpdatePacket.class),
        PLAYER_WARP_VOTES_UPDATE(PlayerWarpVotesUpdatePacket.class),
        PLAYER_WARP_UNIQUE_VISITS_UPDATE(PlayerWarpUniqueVisitsUpdatePacket.class);

        private final Class<? extends Packet> clazz;
        /**
         * Lookup from fully qualified class name to constant, filled once by the static block
         * below. It is declared after the constants, and static fields initialize in textual
         * order, so the map exists before that block runs.
         */
        private static Map<String, Type> byClass = new HashMap<>();

        static {
            // Keys come from Class.getName, so
            // net.dorveza.skycadeskyblock.common.packet.AddCoopPacket maps to ADD_COOP. If a class
            // were listed twice, only the later constant would remain.
            for (Type type : Type.values()) {
                byClass.put(type.getPacketClass().getName(), type);
            }
        }

        public Class<? extends Packet> getPacketClass() {
            return clazz;
        }

        Type(Class<? extends Packet> clazz) {
            this.clazz = clazz;
        }

        /**
         * Expects a fully qualified class name, not a simple one. Any name that is not registered
         * returns null, so callers have to handle that case.
         */
        public static Type byClass(String clazz) {
            return byClass.getOrDefault(clazz, null);
        }
    }
}
