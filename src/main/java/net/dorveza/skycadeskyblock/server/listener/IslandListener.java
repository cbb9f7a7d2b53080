/*
 * Enforces island protection on an islands server. Each Bukkit event handler uses getIsland to
 * find the island under the relevant block or entity, and cancels the event when the acting player
 * may not act there. canBuild is the shared permission test. It admits the island owner, cooped
 * players and unexpired team members, and for a given block it also admits visitors whose island
 * settings allow that block type. Handlers return early unless the plugin reports the ISLANDS
 * server type, and players with the bypass permission skip most checks. The static material sets,
 * built once at class load, decide which clicks and held items are checked, while portal travel is
 * cancelled and redone by hand, pasting a nether or end schematic the first time an island needs
 * one.
 */
package net.dorveza.skycadeskyblock.server.listener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;
import net.dorveza.skycadeskyblock.common.packet.IslandPasteSchematicPacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.TeleportUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds no instance state; every decision is made per event from the island data and the static
 * material sets.
 */
public class IslandListener implements Listener {

    /**
     * Held item types whose use, by clicking air or a block not listed below, requires build
     * rights at the player's own position.
     */
    private static final Set<Material> BANNED_INTERACT_ITEMS = new HashSet<>();
    /**
     * Clicked block types that need build rights, or a matching island setting accepted by
     * canBuild, before the click is allowed.
     */
    private static final Set<Material> BANNED_INTERACT_BLOCKS = new HashSet<>();
    /**
     * Redstone inputs, which canBuild opens to visitors when the island's redstone setting is on.
     */
    private static final Set<Material> REDSTONE_BLOCKS = new HashSet<>();
    /**
     * Door types that visitors may use when the door setting is on; filled by name match, so any
     * material whose name holds DOOR counts.
     */
    private static final Set<Material> DOOR_BLOCKS = new HashSet<>();

    static {
        // The fixed list is merged with the name matches below, and because these are sets, a
        // material picked up by both is kept once.
        BANNED_INTERACT_ITEMS.addAll(Arrays.asList(Material.ARMOR_STAND, Material.ITEM_FRAME, Material.LEASH, Material.SADDLE, Material.SHEARS,
                Material.BUCKET, Material.WATER_BUCKET, Material.LAVA_BUCKET, Material.ENDER_PEARL, Material.FLINT_AND_STEEL, Material.EYE_OF_ENDER,
                Material.INK_SACK, Material.EGG, Material.PAINTING, Material.SKULL_ITEM, Material.CHORUS_FRUIT_POPPED));
        // Substring matching is broad, so every material whose name contains any of these words is
        // added, not only the item forms.
        BANNED_INTERACT_ITEMS.addAll(Arrays.stream(Material.values()).filter(m ->
                m.name().contains("BOTTLE") || m.name().contains("SPAWN") || m.name().contains("EGG") ||
                        m.name().contains("BOAT") || m.name().contains("MINECART") || m.name().contains("BUCKET")).collect(Collectors.toSet()));

        BANNED_INTERACT_BLOCKS.addAll(Arrays.asList(Material.CHEST, Material.TRAPPED_CHEST, Material.ENDER_CHEST, Material.DISPENSER, Material.DROPPER,
                Material.HOPPER, Material.FURNACE, Material.ANVIL, Material.BURNING_FURNACE, Material.SHULKER_SHELL, Material.ENCHANTMENT_TABLE,
                Material.ITEM_FRAME, Material.TRAP_DOOR, Material.IRON_TRAPDOOR, Material.BREWING_STAND, Material.BEACON, Material.JUKEBOX,
                Material.NOTE_BLOCK, Material.SKULL, Material.WORKBENCH, Material.FLOWER_POT));
        // The name matches add every material containing SHULKER or FENCE_GATE without listing
        // each variant.
        BANNED_INTERACT_BLOCKS.addAll(Arrays.stream(Material.values()).filter(m ->
                m.name().contains("SHULKER") || m.name().contains("FENCE_GATE")).collect(Collectors.toSet()));

        REDSTONE_BLOCKS.addAll(Arrays.asList(Material.LEVER, Material.GOLD_PLATE, Material.IRON_PLATE, Material.STONE_PLATE, Material.WOOD_PLATE,
                Material.WOOD_BUTTON, Material.STONE_BUTTON, Material.TRIPWIRE));
        // Adds every material whose name contains REDSTONE or DIODE to the listed levers, plates,
        // buttons and tripwire.
        REDSTONE_BLOCKS.addAll(Arrays.stream(Material.values()).filter(m ->
                m.name().contains("REDSTONE") || m.name().contains("DIODE")).collect(Collectors.toSet()));

        DOOR_BLOCKS.addAll(Arrays.stream(Material.values()).filter(m ->
                m.name().contains("DOOR")).collect(Collectors.toSet()));
        // Only TRAP_DOOR is removed, so canBuild checks it against the trapdoor setting rather
        // than the door one; IRON_TRAPDOOR also contains DOOR and stays here.
        DOOR_BLOCKS.remove(Material.TRAP_DOOR);

        // These merges must come after the fills above, since addAll copies only the elements
        // present at that moment. Redstone types are also added as held items, so holding one is
        // checked on clicks too.
        BANNED_INTERACT_BLOCKS.addAll(REDSTONE_BLOCKS);
        BANNED_INTERACT_BLOCKS.addAll(DOOR_BLOCKS);
        BANNED_INTERACT_ITEMS.addAll(REDSTONE_BLOCKS);
    }

    // Block breaking
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // This guard, repeated across the handlers, keeps the listener inert on servers of other
        // types.
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Block block = event.getBlock();
        // Passing no block means only owner, coop and team membership count, so per-block settings
        // never let visitors break or place. Outside every island getIsland returns null and the
        // break is cancelled.
        if (!canBuild(null, event.getPlayer().getUniqueId(), getIsland(block.getX(), block.getZ()))) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockFromTo(BlockFromToEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }
        // Flow is allowed only within one island, so it cannot spread into a neighbour or into the
        // gap between islands.
        Island from = getIsland(event.getBlock().getX(), event.getBlock().getZ());
        Island to = getIsland(event.getToBlock().getX(), event.getToBlock().getZ());

        // A null source cancels outright, and a null target fails equals, so flow into unclaimed
        // space is cancelled as well.
        if (from == null || !from.equals(to)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPistonExtend(BlockPistonExtendEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // from is null when the piston stands outside every island; then no block can match it,
        // and any push is cancelled.
        Island from = getIsland(event.getBlock().getX(), event.getBlock().getZ());
        // A piston moving nothing is let through, and returning here keeps get(size - 1) below
        // from running on an empty list.
        if (event.getBlocks().isEmpty()) {
            return;
        }

        // Checks every pushed block, plus the block one step on from the last listed block, where
        // that block lands, against the piston's own island. It cancels if any of them lies on
        // another island or on none.
        if (Stream.concat(event.getBlocks().stream(), Stream.of(event.getBlocks().get(event.getBlocks().size() - 1)
                .getRelative(event.getDirection())))
                .map(b -> getIsland(b.getX(), b.getZ())).anyMatch(i -> i == null || !i.equals(from))) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Block block = event.getBlock();
        if (!canBuild(null, event.getPlayer().getUniqueId(), getIsland(block.getX(), block.getZ()))) {
            event.setCancelled(true);
        }
    }

    // Entity damage
    @EventHandler(ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        Entity entity = event.getEntity();

        // Only damage to players is judged here; other entities take damage as normal in this
        // handler.
        if (!(entity instanceof Player)) {
            return;
        }

        // The victim's own build rights at their position decide: on an island they belong to they
        // take damage, while on another island or between islands they are shielded.
        if (!canBuild(null, entity.getUniqueId(), getIsland(entity.getLocation().getBlockX(), entity.getLocation().getBlockZ()))) {
            event.setCancelled(true);
            // Beyond cancelling, void damage also sends the player to spawn.
            if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
                TeleportUtil.toSpawn(event.getEntity().getUniqueId());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler(ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        Entity damager = event.getDamager();
        // A projectile is traced back to the entity that shot it, so an arrow counts as the
        // archer's hit; a shooter that is not an Entity leaves the projectile as damager, which is
        // cancelled below.
        if (damager.getType() != EntityType.PLAYER && damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            damager = (Entity) ((Projectile) damager).getShooter();
        }

        // All damage from a non-player source, mobs included, is cancelled on islands servers.
        if (!(damager instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        if (damager.hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        // The island comes from the damaging entity as the event reports it, before shooter
        // resolution, so for an arrow it is where the arrow is.
        Location location = event.getDamager().getLocation();
        Island island = getIsland(location.getBlockX(), location.getBlockZ());

        UUID uuid = damager.getUniqueId();
        // By Java precedence this reads: no island, or (not owner and not cooped) and not an
        // active team member and (target not a Monster or hostile hurting off). Members may hit
        // anything; visitors may hit only Monster entities when canHurtHostileMobs is on. Example:
        // a visitor hitting a zombie with the setting on is allowed, hitting a cow is cancelled.
        if (island == null || (!island.getOwner().equals(uuid))
                & (!Coop.isCooped(uuid, island))
                && island.getTeamMembers().stream()
                .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                .map(TeamMember::getUuid).noneMatch(uuid::equals)
                && (!(event.getEntity() instanceof Monster) || !island.getSettings().canHurtHostileMobs())) {
            event.setCancelled(true);
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onVehicleDamage(VehicleDamageEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Same shooter resolution as entity damage, applied to vehicles. Damage with no attacker
        // at all, such as a crash, resolves to no player and is cancelled too.
        Entity damager = event.getAttacker();
        if (damager != null && damager.getType() != EntityType.PLAYER && damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            damager = (Entity) ((Projectile) damager).getShooter();
        }

        if (!(damager instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        if (damager.hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        // The attacker is non-null here because a null attacker was cancelled above, and its own
        // location, not the shooter's, picks the island.
        Location location = event.getAttacker().getLocation();
        Island island = getIsland(location.getBlockX(), location.getBlockZ());

        UUID uuid = damager.getUniqueId();
        // There is no hostile-mob exception for vehicles: only the owner, cooped players and
        // active team members may damage them.
        if (island == null || (!island.getOwner().equals(uuid))
                & (!Coop.isCooped(uuid, island))
                && island.getTeamMembers().stream()
                .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                .map(TeamMember::getUuid).noneMatch(uuid::equals)) {
            event.setCancelled(true);
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onVehicleDestroy(VehicleDestroyEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Destroying a vehicle follows the same rules as damaging one, including cancelling when
        // there is no attacker.
        Entity damager = event.getAttacker();
        if (damager != null && damager.getType() != EntityType.PLAYER && damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            damager = (Entity) ((Projectile) damager).getShooter();
        }

        if (!(damager instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        if (damager.hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Location location = event.getAttacker().getLocation();
        Island island = getIsland(location.getBlockX(), location.getBlockZ());

        UUID uuid = damager.getUniqueId();
        if (island == null || (!island.getOwner().equals(uuid))
                & (!Coop.isCooped(uuid, island))
                && island.getTeamMembers().stream()
                .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                .map(TeamMember::getUuid).noneMatch(uuid::equals)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onEntityCombustByEntity(EntityCombustByEntityEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Setting an entity alight is judged like a hit, with the combusting projectile resolved
        // to its shooter the same way.
        Entity damager = event.getCombuster();
        if (damager.getType() != EntityType.PLAYER && damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            damager = (Entity) ((Projectile) damager).getShooter();
        }

        if (!(damager instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        if (damager.hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Location location = event.getCombuster().getLocation();
        Island island = getIsland(location.getBlockX(), location.getBlockZ());

        UUID uuid = damager.getUniqueId();
        // Members may ignite anything; visitors may ignite only Monster entities, and only when
        // the island allows hurting hostile mobs.
        if (island == null || !island.getOwner().equals(uuid)
                && !Coop.isCooped(uuid, island)
                && island.getTeamMembers().stream()
                .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                .map(TeamMember::getUuid).noneMatch(uuid::equals)
                && (!(event.getEntity() instanceof Monster) || !island.getSettings().canHurtHostileMobs())) {
            event.setCancelled(true);
        }
    }

    // Entity use items
    @EventHandler(ignoreCancelled = false, priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // With ignoreCancelled false, this handler also sees events that an earlier handler
        // cancelled, and at HIGHEST priority it runs after lower priorities.
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // The action picks the check: block clicks test the clicked block, air clicks test the
        // held item, and PHYSICAL tests the block stepped on.
        switch (event.getAction()) {
            case RIGHT_CLICK_BLOCK:
            case LEFT_CLICK_BLOCK:
                Block block = event.getClickedBlock();
                // The toString check widens the match to blocks whose text form contains SHULKER.
                if (block != null && (
                        BANNED_INTERACT_BLOCKS.contains(block.getType())
                                || block.toString().contains("SHULKER"))) {
                    // Passing the block lets island settings admit visitors to trapdoors, doors,
                    // redstone, crafting tables and furnaces, while other listed blocks such as
                    // chests stay member-only.
                    if (!canBuild(block, uuid, getIsland(block.getX(), block.getZ()))) {
                        event.setCancelled(true);
                    }
                    // A listed block ends the check here, so the held item is not also tested.
                    return;
                }
                // Clicks on other blocks are checked for the held item
            case LEFT_CLICK_AIR:
            case RIGHT_CLICK_AIR:
                ItemStack item = event.getItem();
                Location location = player.getLocation();
                // The serialized type string is a second way to catch any item whose type name
                // contains BUCKET. The island comes from the player's position, not the clicked
                // block.
                if (item != null && (
                        BANNED_INTERACT_ITEMS.contains(item.getType())
                                || ((String) item.serialize().getOrDefault("type", "AIR")).contains("BUCKET"))) {
                    Island island = getIsland(location.getBlockX(), location.getBlockZ());
                    if (!canBuild(null, uuid, island)) {
                        event.setCancelled(true);
                    }
                }
                break;
            // When no block is reported, or it is air, the block at the player's feet is used, so
            // a pressure plate can still be allowed by the redstone setting.
            case PHYSICAL:
                location = player.getLocation();
                block = event.getClickedBlock();
                if (block == null || block.getType() == Material.AIR) {
                    block = location.getBlock();
                }
                if (!canBuild(block, uuid, getIsland(location.getBlockX(), location.getBlockZ()))) {
                    event.setCancelled(true);
                }
                break;
        }
    }

    // Entity use entities
    @SuppressWarnings("Duplicates")
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Boats are exempt, so anyone may right-click a boat; any other clicked entity needs
        // membership of the island it stands on.
        if (event.getRightClicked() == null || event.getRightClicked() instanceof Boat) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Location location = event.getRightClicked().getLocation();
        if (!canBuild(null, event.getPlayer().getUniqueId(), getIsland(location.getBlockX(), location.getBlockZ()))) {
            event.setCancelled(true);
        }
    }

    @SuppressWarnings("Duplicates")
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getRightClicked() == null) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        // The boat exemption comes after the bypass check here, which gives the same result as in
        // onPlayerInteractEntity.
        if (event.getRightClicked() instanceof Boat) {
            return;
        }

        Location location = event.getRightClicked().getLocation();
        if (!canBuild(null, event.getPlayer().getUniqueId(), getIsland(location.getBlockX(), location.getBlockZ()))) {
            event.setCancelled(true);
        }
    }

    @SuppressWarnings("Duplicates")
    @EventHandler(ignoreCancelled = true)
    public void onEntityInteract(EntityInteractEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Only players touching a block are checked; other entities pass.
        if (event.getEntity().getType() != EntityType.PLAYER || event.getBlock() == null) {
            return;
        }

        if (event.getEntity().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        // No block is passed, so settings such as redstone never open this path to visitors.
        Location location = event.getEntity().getLocation();
        if (!canBuild(null, event.getEntity().getUniqueId(), getIsland(location.getBlockX(), location.getBlockZ()))) {
            event.setCancelled(true);
        }
    }

    @SuppressWarnings("Duplicates")
    @EventHandler(ignoreCancelled = true)
    public void onPlayerShearEntity(PlayerShearEntityEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Location location = event.getEntity().getLocation();
        Island island = getIsland(location.getBlockX(), location.getBlockZ());

        // Shearing is cancelled only on an island with shears disabled and only for a non-member;
        // off every island, or with shears allowed, it goes ahead.
        if (island != null && !island.getSettings().canUseShears()
                && !canBuild(null, event.getPlayer().getUniqueId(), island)) {
            event.setCancelled(true);
        }

    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        if (event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        // Only the destination matters, and teleports to a point outside every island are never
        // blocked here.
        Island island = getIsland(event.getTo().getBlockX(), event.getTo().getBlockZ());
        if (island == null) {
            return;
        }

        // A player on the destination island's ban list is stopped and sent a message.
        if (island.getBannedPlayers().contains(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
            Messages.YOURE_BANNED.msg(event.getPlayer());
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityBlockForm(EntityBlockFormEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }

        // Only blocks formed by players are checked.
        if (event.getEntity().getType() != EntityType.PLAYER) {
            return;
        }

        if (event.getEntity().hasPermission("dorveza.skyblock.island.bypass")) {
            return;
        }

        Block block = event.getBlock();
        // Passing the block lets the per-block settings in canBuild apply where it forms.
        if (!canBuild(block, event.getEntity().getUniqueId(), getIsland(block.getX(), block.getZ()))) {
            event.setCancelled(true);
        }
    }

    /**
     * Scans all islands for one on this server whose square around its center, reaching radius
     * minus one blocks each way, contains the column; world and height are ignored. Example:
     * center X 500 and radius 100 cover X 401 to 599. findAny returns one match if squares
     * overlap, and the method returns null when none match or the server is not an islands server.
     */
    public Island getIsland(int blockX, int blockZ) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return null;
        }

        return Island.all().filter(is -> is.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())
                && Math.abs(is.getCenterX() - blockX) < is.getRadius() && Math.abs(is.getCenterZ() - blockZ) < is.getRadius()).findAny().orElse(null);
    }

    /**
     * Returns true when the island exists and the player is its owner, is cooped on it, or is a
     * team member with no expiry or an expiry still ahead in epoch millis. With a block given,
     * visitors also pass when its type matches an enabled setting: trapdoor, redstone, door,
     * crafting table or furnace. A null island yields false. Example: a visitor's lever click with
     * redstone allowed passes, while a chest click fails.
     */
    public boolean canBuild(Block block, UUID uuid, Island island) {
        return island != null &&
                (island.getOwner().equals(uuid) || Coop.isCooped(uuid, island) || island.getTeamMembers().stream()
                        .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                        .map(TeamMember::getUuid).anyMatch(uuid::equals)
                        || (block != null && ((block.getType() == Material.TRAP_DOOR && island.getSettings().canUseTrapdoors())
                        || (REDSTONE_BLOCKS.contains(block.getType()) && island.getSettings().canUseRedstone())
                        || (DOOR_BLOCKS.contains(block.getType()) && island.getSettings().canUseDoors())
                        || (block.getType() == Material.WORKBENCH && island.getSettings().canUseCraftingTables())
                        || ((block.getType() == Material.FURNACE
                        || block.getType() == Material.BURNING_FURNACE) && island.getSettings().canUseFurnaces()))));
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityPortal(EntityPortalEvent event) {
        // Every entity portal use is cancelled, with no server-type or island check.
        event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPortalTeleport(PlayerTeleportEvent event) {
        // The same PlayerTeleportEvent also reaches onPlayerTeleport. This handler acts only on
        // nether and end portal causes, and off islands servers getIsland returns null, so it
        // returns.
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        Location location = player.getLocation();
        // The island comes from where the player stands; because getIsland ignores the world, in
        // the nether or end the player's X and Z still find the island whose center they were sent
        // to.
        Island island = getIsland(location.getBlockX(), location.getBlockZ());
        if (island == null) {
            return;
        }

        switch (event.getCause()) {
            case NETHER_PORTAL:
                // Default portal travel is always cancelled; allowed players are moved by hand
                // below, and others stay put.
                event.setCancelled(true);
                if (island.getOwner().equals(uuid)
                        || Coop.isCooped(uuid, island)
                        || island.getTeamMembers().stream()
                        .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                        .map(TeamMember::getUuid).anyMatch(uuid::equals)
                        || island.getSettings().canUseNetherPortals()
                        || event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {

                    // Leaving the nether returns the player to the island warp in the world named
                    // world, with its stored yaw and pitch.
                    if (event.getFrom().getWorld().getEnvironment() == World.Environment.NETHER) {
                        player.teleport(new Location(Bukkit.getWorld("world"), island.getWarpX(), island.getWarpY(),
                                island.getWarpZ(), island.getWarpYaw(), island.getWarpPitch()));
                        return;
                    }

                    // On the first nether visit, a packet requests the nether schematic paste,
                    // then the island is flagged and saved off the main thread so later visits
                    // skip the paste.
                    if (!island.hasNether()) {
                        new IslandPasteSchematicPacket(uuid,
                                DorvezaSkyblockServerPlugin.getInstance().getServerName(),
                                "nether",
                                WorldEnvironment.NETHER,
                                island.getDatabaseId()).send();
                        island.setHasNether(true);
                        Scheduler.runAsync(island::persist);
                    }

                    // The move runs 10 ticks later, half a second at 20 ticks per second, to Y 65
                    // at the block center over the island center; for center X 1000 the player
                    // lands at X 1000.5.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.teleport(new Location(Bukkit.getWorld("world_nether"),
                                    island.getCenterX() + 0.5, 65, island.getCenterZ() + 0.5, 0, 0));
                        }
                    }.runTaskLater(DorvezaSkyblockServerPlugin.getInstance(), 10L);
                }
                break;
            case END_PORTAL:
                event.setCancelled(true);
                if (island.getOwner().equals(uuid)
                        || Coop.isCooped(uuid, island)
                        || island.getTeamMembers().stream()
                        .filter(i -> i.getExpiry() == null || i.getExpiry() > System.currentTimeMillis())
                        .map(TeamMember::getUuid).anyMatch(uuid::equals)
                        || island.getSettings().canUseEndPortals()
                        || event.getPlayer().hasPermission("dorveza.skyblock.island.bypass")) {

                    // Leaving the end, like the nether, returns to the island warp.
                    if (event.getFrom().getWorld().getEnvironment() == World.Environment.THE_END) {
                        player.teleport(new Location(Bukkit.getWorld("world"), island.getWarpX(), island.getWarpY(),
                                island.getWarpZ(), island.getWarpYaw(), island.getWarpPitch()));
                        return;
                    }

                    // As with the nether, the end schematic is requested and recorded only once
                    // per island.
                    if (!island.hasEnd()) {
                        new IslandPasteSchematicPacket(uuid,
                                DorvezaSkyblockServerPlugin.getInstance().getServerName(),
                                "end",
                                WorldEnvironment.THE_END,
                                island.getDatabaseId()).send();
                        island.setHasEnd(true);
                        Scheduler.runAsync(island::persist);
                    }

                    // Arrival in the end uses the same 10-tick delay and the same spot over the
                    // island center.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.teleport(new Location(Bukkit.getWorld("world_the_end"),
                                    island.getCenterX() + 0.5, 65, island.getCenterZ() + 0.5, 0, 0));
                        }
                    }.runTaskLater(DorvezaSkyblockServerPlugin.getInstance(), 10L);
                }
                break;
        }
    }
}
