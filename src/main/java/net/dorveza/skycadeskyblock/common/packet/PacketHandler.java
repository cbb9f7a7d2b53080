/*
 * Bridges Redis pub/sub to in-process packet handlers. registerEvents records annotated listener
 * methods by packet type. init starts a self-restarting background subscription to the configured
 * channel and the Vanish channel. onMessage turns each message into either a saved vanish status
 * or a typed packet handed to every matching handler. The handler table is static, so it outlives
 * each resubscription.
 */
package net.dorveza.skycadeskyblock.common.packet;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.util.Pair;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.util.Configuration;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class PacketHandler extends JedisPubSub {

    /**
     * ArrayListMultimap keeps duplicates, so registering the same listener twice runs its handler
     * twice per packet.
     */
    private static Multimap<Packet.Type, Pair<Object, Method>> handlers = ArrayListMultimap.create();

    private static Runnable runner;

    private static final boolean DEBUG = false;

    public static void registerEvents(Object... listeners) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                Handler annotation = method.getDeclaredAnnotation(Handler.class);

                if (annotation != null) {
                    Class<?>[] params = method.getParameterTypes();

                    if (params.length > 0 && Packet.class.isAssignableFrom(params[0])) {
                        Packet.Type type = Packet.Type.byClass(params[0].getName());

                        if (type != null) {
                            handlers.put(type, new Pair<>(listener, method));
                        }
                    }
                }
            }
        }
    }

    public static void init() {
        // Stored in a static field so the lambda can reschedule itself. subscribe blocks until the
        // subscription ends, and try-with-resources closes the connection before the finally block
        // runs.
        runner = () -> {
            try (Jedis jedis = Storage.getJedis()) {
                jedis.subscribe(new PacketHandler(), Configuration.getChannelName(), "Vanish");
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Subscribe again whenever the subscription ends, even after an error
                Scheduler.runAsync(runner);
            }
        };
        Scheduler.runAsync(runner);
    }

    private PacketHandler() {
    }

    @Override
    public void onMessage(String channel, String message) {
        try {
            super.onMessage(channel, message);

            switch (channel) {
                case "Vanish":
                    // The message is a bare UUID whose fields are read from the hash
                    // vanish:<uuid>. A missing field makes parseInt or equals throw, and the outer
                    // catch prints it. Only the exact string 1 means vanished, and seeLevel is
                    // passed before useLevel.
                    UUID uuid = UUID.fromString(message);
                    try (Jedis jedis = Storage.getJedis()) {
                        int useLevel = Integer.parseInt(jedis.hget("vanish:" + uuid, "useLevel"));
                        int seeLevel = Integer.parseInt(jedis.hget("vanish:" + uuid, "seeLevel"));
                        boolean isVanished = jedis.hget("vanish:" + uuid, "isVanished").equals("1");
                        VanishStatus.save(new VanishStatus(uuid, seeLevel, useLevel, isVanished));
                    }
                    break;
                default:
                    JsonObject json = new JsonParser().parse(message).getAsJsonObject();

                    Packet.Type type;
                    try {
                        // For example, pay_toggle_update becomes PAY_TOGGLE_UPDATE. A missing or
                        // unknown type drops the message, since this break leaves the switch.
                        type = Packet.Type.valueOf(json.get("type").getAsString().toUpperCase());
                    } catch (Exception ignored) {
                        break;
                    }

                    Packet packet = new Gson().fromJson(json.get("payload").getAsJsonObject(), type.getPacketClass());


                    // A handler that throws is wrapped and then printed by the outer catch, so
                    // later handlers for the same message are skipped.
                    for (Pair<Object, Method> handler : handlers.get(packet.getType())) {
                        try {
                            handler.getRight().invoke(handler.getLeft(), packet);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
