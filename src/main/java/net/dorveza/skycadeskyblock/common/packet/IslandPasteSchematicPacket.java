/*
 * Carries the data for pasting a schematic, tagged ISLAND_PASTE_SCHEMATIC: a player UUID, a server
 * identifier, a schematic name, a world environment and an island id. The constructor sets every
 * field, and only getters follow.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;

public class IslandPasteSchematicPacket extends Packet {

    private UUID uuid;
    private String server;
    private String schematic;
    /**
     * Gson writes enum constants by name, so the JSON holds NORMAL, NETHER or THE_END here.
     */
    private WorldEnvironment environment;
    private int islandId;

    public IslandPasteSchematicPacket(UUID uuid, String server, String schematic, WorldEnvironment environment, int islandId) {
        this.uuid = uuid;
        this.server = server;
        this.schematic = schematic;
        this.environment = environment;
        this.islandId = islandId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getServer() {
        return server;
    }

    public String getSchematic() {
        return schematic;
    }

    public WorldEnvironment getEnvironment() {
        return environment;
    }

    public int getIslandId() {
        return islandId;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_PASTE_SCHEMATIC;
    }
}
