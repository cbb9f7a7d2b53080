/*
 * Drives the protection rules on the harness islands server through console commands and direct
 * event calls. Results are checked in console outcome lines, world blocks, the database and
 * packets on the test channel. Each test joins its own players and gets a fresh island from
 * ServerHarness.island, so tests share the server but not islands. The rules covered are building,
 * damage, pistons and vehicles, then team rows, visitor settings toggled in the settings GUI, bans
 * and locks applied by resending IslandUpdatePacket, and portals to the island's nether and end.
 */
package net.dorveza.skycadeskyblock.server;

import java.util.Collections;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.common.packet.IslandSettingsPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S2: island protection on an islands server (IslandListener, bans and locks on IslandUpdate). */
class IslandProtectionTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    /**
     * Reads the block type at the island centre, dy above y 63, where the pasted island has its
     * grass top; dy 0 is that grass and dy 1 the air above it.
     */
    private static String block(Island island, int dy) {
        return ServerHarness.server().getWorld("world").getBlockAt((int) island.getCenterX(), 63 + dy, (int) island.getCenterZ()).getType().name();
    }

    /** Types the console line with the island centre's x and z put in for X and Z, and waits for the outcome line. */
    private static void expect(Island island, String line, String outcome) {
        // String.replace swaps every capital X and Z, so the line may hold no other capital X or
        // Z, such as in a player or material name.
        ServerHarness.expect(line.replace("X", "" + (int) island.getCenterX()).replace("Z", "" + (int) island.getCenterZ()), outcome);
    }

    @Test
    void visitorCannotBuildOnAnothersIslandButTheOwnerCan() {
        Player owner = ServerHarness.join("DOwner");
        ServerHarness.join("DVisitor");
        Island island = ServerHarness.island(owner);

        // The visitor's break and place are both cancelled, so the grass and the air above it stay
        // as they were.
        expect(island, "break DVisitor X 63 Z", "break of GRASS by DVisitor was cancelled");
        expect(island, "place DVisitor X 64 Z COBBLESTONE", "place of COBBLESTONE by DVisitor was cancelled");
        assertEquals("GRASS", block(island, 0));
        assertEquals("AIR", block(island, 1));
        // The owner's edits go through: the grass becomes air and cobblestone sits one block above
        // it.
        expect(island, "break DOwner X 63 Z", "DOwner broke GRASS");
        expect(island, "place DOwner X 64 Z COBBLESTONE", "DOwner placed COBBLESTONE");
        assertEquals("AIR", block(island, 0));
        assertEquals("COBBLESTONE", block(island, 1));
        // Outside every island no one builds, owner or not.
        expect(island, "place DOwner 0 64 0 COBBLESTONE", "place of COBBLESTONE by DOwner was cancelled");
        // Players are hurt only on an island they belong to.
        expect(island, "tp DVisitor X 64 Z", "DVisitor is at");
        expect(island, "tp DOwner X 64 Z", "DOwner is at");
        // Both players stand on the island, yet only the visitor's fall damage is cancelled.
        expect(island, "damage DVisitor 2 FALL", "damage to DVisitor was cancelled");
        expect(island, "damage DOwner 2 FALL", "DOwner took 2.0 damage");

        // A piston at the edge may not push a block over it; a vehicle hurt by no player is spared.
        World world = ServerHarness.server().getWorld("world");
        // The last block inside the radius. With a centre x of 1000 and a radius of 75, edge is
        // 1074 and the piston stands at 1073. It would push the block at 1074 east to 1075, which
        // is outside.
        int edge = (int) island.getCenterX() + island.getRadius() - 1;
        assertTrue(called(new BlockPistonExtendEvent(world.getBlockAt(edge - 1, 64, (int) island.getCenterZ()),
                Collections.singletonList(world.getBlockAt(edge, 64, (int) island.getCenterZ())), BlockFace.EAST)));
        Boat boat = new Boat(new Location(world, island.getCenterX(), 64, island.getCenterZ()));
        // A null attacker means damage from no player; both the damage event and the destroy event
        // must come back cancelled.
        assertTrue(called(new VehicleDamageEvent(boat, null, 1)));
        assertTrue(called(new VehicleDestroyEvent(boat, null)));
    }

    /** Calls the event on the main thread; true when it was cancelled. */
    private static boolean called(Event event) {
        // The event is fired inside runOnMain and its flag is read afterwards. The cast requires
        // every event passed in to be Cancellable, which holds for the three used here.
        ServerHarness.server().runOnMain(() -> ServerHarness.server().getPluginManager().callEvent(event));
        return ((Cancellable) event).isCancelled();
    }

    @Test
    void aPlayerWhoMovedToAnotherTeamKeepsTheNewRowWhenTheOldIslandIsSavedLater() throws Exception {
        Island left = ServerHarness.island(ServerHarness.join("DTeamLeft"));
        Island joined = ServerHarness.island(ServerHarness.join("DTeamJoined"));
        UUID mover = UUID.randomUUID();
        // The mover starts as a saved team member of the left island.
        left.getTeamMembers().add(new TeamMember(left, mover, null));
        left.persist();

        // The move is made in memory first. Joined is then saved before left, so left's later save
        // runs against a list that no longer holds the mover.
        left.getTeamMembers().removeIf(t -> t.getUuid().equals(mover));
        joined.getTeamMembers().add(new TeamMember(joined, mover, null));
        joined.persist();
        left.persist();
        // Exactly one team row for the mover must point at the joined island and none at the left
        // one, so left's late save must neither drop nor take over the new row.
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_teams WHERE uuid = '" + mover + "' AND islandId = " + joined.getDatabaseId()));
        assertEquals(0, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_teams WHERE uuid = '" + mover + "' AND islandId = " + left.getDatabaseId()));
    }

    @Test
    void visitorsUseOnlyWhatTheOwnersSettingsAllow() {
        Player owner = ServerHarness.join("DSetOwner");
        ServerHarness.join("DSetVisitor");
        Island island = ServerHarness.island(owner);
        expect(island, "place DSetOwner X 64 Z WOODEN_DOOR", "DSetOwner placed WOODEN_DOOR");
        expect(island, "place DSetOwner X 65 Z CHEST", "DSetOwner placed CHEST");
        // Before any setting changes, the visitor's use of the door is cancelled.
        expect(island, "interact DSetVisitor X 64 Z", "interact of DSetVisitor with WOODEN_DOOR was cancelled");

        // Opens the owner's settings GUI. The wait looks for its 9-slot top inventory before slot
        // 2 is clicked, and the click must end with canUseDoors true.
        new IslandSettingsPacket(owner.getUniqueId()).send();
        TestSupport.await("the settings GUI", () -> owner.getOpenInventory().getTopInventory().getSize() == 9);
        expect(island, "click DSetOwner 2", "click of DSetOwner on slot 2");
        TestSupport.await("doors allowed", island.getSettings()::canUseDoors);

        // With doors allowed, the visitor can use the door while the chest stays refused, so the
        // setting covers only doors.
        expect(island, "interact DSetVisitor X 64 Z", "interact of DSetVisitor with WOODEN_DOOR allowed");
        expect(island, "interact DSetVisitor X 65 Z", "interact of DSetVisitor with CHEST was cancelled");
    }

    @Test
    void bannedAndLockedOutVisitorsAreSentToSpawnAndBannedOnesCannotTeleportThere() throws Exception {
        Player owner = ServerHarness.join("DBanOwner");
        Player visitor = ServerHarness.join("DBanned");
        Island island = ServerHarness.island(owner);
        // The text a teleport request must contain: the visitor's UUID followed by reason code 3.
        String toSpawn = "\"playerUuid\":\"" + visitor.getUniqueId() + "\",\"reason\":3";
        expect(island, "tp DBanned X 64 Z", "DBanned is at world");

        // The mark is taken before the ban is saved, so only packets caused by the update below
        // can match.
        int mark = ServerHarness.packets.size();
        island.getBannedPlayers().add(visitor.getUniqueId());
        island.persist();
        // The update packet makes the server take up the saved ban, and the visitor standing on
        // the island must then get the reason-3 request.
        new IslandUpdatePacket(island.getDatabaseId()).send();
        ServerHarness.awaitPacket(mark, "PLAYER_TELEPORT_REQUEST", toSpawn);
        // Moves the visitor off the island, so the next teleport tests the ban check on
        // teleporting rather than the reaction to the update.
        expect(island, "tp DBanned 0 64 0", "DBanned is at world 0.0");
        int seen = visitor.receivedMessages.size();
        expect(island, "tp DBanned X 64 Z", "teleport of DBanned was cancelled");
        ServerHarness.awaitMessage(visitor, seen, "You cannot teleport to this island because you're banned!");

        // Lifts the ban and locks the island on the instance Island.getById returns, then saves
        // it.
        Island.getById(island.getDatabaseId()).getBannedPlayers().clear();
        Island.getById(island.getDatabaseId()).setLocked(true);
        Island.getById(island.getDatabaseId()).persist();
        mark = ServerHarness.packets.size();
        new IslandUpdatePacket(island.getDatabaseId()).send();
        // Waits until the first update has been applied, shown by an empty ban list, before the
        // visitor teleports back on.
        TestSupport.await("the unban", () -> Island.getById(island.getDatabaseId()).getBannedPlayers().isEmpty());
        expect(island, "tp DBanned X 64 Z", "DBanned is at world");
        // A second update while the visitor stands on the now locked island must again produce the
        // reason-3 request.
        new IslandUpdatePacket(island.getDatabaseId()).send();
        ServerHarness.awaitPacket(mark, "PLAYER_TELEPORT_REQUEST", toSpawn);
    }

    @Test
    void ownersPortalLeadsToTheIslandsNetherPastedOnFirstUseVisitorsStay() throws Exception {
        Player owner = ServerHarness.join("DPortal");
        ServerHarness.join("DPortalGuest");
        Island island = ServerHarness.island(owner);
        expect(island, "tp DPortalGuest X 64 Z", "DPortalGuest is at world");
        // A visitor's nether portal use is cancelled and, as checked below, leaves them in the
        // main world.
        expect(island, "portal DPortalGuest nether", "portal use of DPortalGuest was cancelled");
        expect(island, "tp DPortal X 64 Z", "DPortal is at world");

        int mark = ServerHarness.packets.size();
        // The owner's portal event is cancelled too, but it makes the plug-in send a paste packet
        // for the nether schematic. The wait command then gives the paste and the move time to
        // finish.
        expect(island, "portal DPortal nether", "portal use of DPortal was cancelled");
        ServerHarness.awaitPacket(mark, "ISLAND_PASTE_SCHEMATIC", "\"schematic\":\"nether\"");
        expect(island, "wait 15", "waited");
        assertEquals("world_nether", owner.getWorld().getName());
        // The owner lands in world_nether at the island centre's x plus 0.5.
        assertEquals(island.getCenterX() + 0.5, owner.getLocation().getX());
        assertEquals("world", ServerHarness.server().getPlayerExact("DPortalGuest").getWorld().getName());
        TestSupport.await("the nether island saved", () -> {
            // TestSupport.count throws a checked exception that the polled lambda cannot pass on,
            // so it is rethrown unchecked.
            try {
                return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE hasNether AND id = " + island.getDatabaseId()) == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The pasted nether island's top layer at y 63 must be netherrack.
        TestSupport.await("the nether island pasted", () -> ServerHarness.server().getWorld("world_nether")
                .getBlockAt((int) island.getCenterX(), 63, (int) island.getCenterZ()).getType().name().equals("NETHERRACK"));

        // The end portal leads to the island's end, and from there back to the island's warp.
        expect(island, "tp DPortal X 64 Z world", "DPortal is at world");
        expect(island, "portal DPortal end", "portal use of DPortal was cancelled");
        expect(island, "wait 15", "waited");
        assertEquals("world_the_end", owner.getWorld().getName());
        // A second end portal use, made from world_the_end, returns the owner to the main world at
        // the island's warp x.
        expect(island, "portal DPortal end", "portal use of DPortal was cancelled");
        assertEquals("world", owner.getWorld().getName());
        assertEquals(island.getWarpX(), owner.getLocation().getX());
    }
}
