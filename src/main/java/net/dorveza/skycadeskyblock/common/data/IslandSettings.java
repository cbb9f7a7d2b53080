/*
 * Holds nine per-island permission flags, each a boolean that starts false, with a getter and
 * setter per flag and a reset that returns every flag to false. Each field carries a Setting
 * annotation naming a string key, and the annotation's runtime retention lets code read these keys
 * and fields by reflection.
 */
package net.dorveza.skycadeskyblock.common.data;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IslandSettings {

    /**
     * Fields are package-private, so code in this package can read and write them without the
     * setters. The annotation value is the key, not the field name; for example, craftingTables is
     * the key for canUseCraftingTables.
     */
    @Setting("craftingTables") boolean canUseCraftingTables = false;
    @Setting("trapdoors") boolean canUseTrapdoors = false;
    @Setting("doors") boolean canUseDoors = false;
    @Setting("redstone") boolean canUseRedstone = false;
    @Setting("hurtHostileMobs") boolean canHurtHostileMobs = false;
    @Setting("furnaces") boolean canUseFurnaces = false;
    @Setting("shears") boolean canUseShears = false;
    @Setting("netherPortals") boolean canUseNetherPortals = false;
    @Setting("endPortals") boolean canUseEndPortals = false;

    public boolean canUseCraftingTables() {
        return canUseCraftingTables;
    }

    public void setCanUseCraftingTables(boolean canUseCraftingTables) {
        this.canUseCraftingTables = canUseCraftingTables;
    }

    public boolean canUseTrapdoors() {
        return canUseTrapdoors;
    }

    public void setCanUseTrapdoors(boolean canUseTrapdoors) {
        this.canUseTrapdoors = canUseTrapdoors;
    }

    public boolean canUseDoors() {
        return canUseDoors;
    }

    public void setCanUseDoors(boolean canUseDoors) {
        this.canUseDoors = canUseDoors;
    }

    public boolean canUseRedstone() {
        return canUseRedstone;
    }

    public void setCanUseRedstone(boolean canUseRedstone) {
        this.canUseRedstone = canUseRedstone;
    }

    public boolean canHurtHostileMobs() {
        return canHurtHostileMobs;
    }

    public void setCanHurtHostileMobs(boolean damageHostileMobs) {
        this.canHurtHostileMobs = damageHostileMobs;
    }

    public boolean canUseFurnaces() {
        return canUseFurnaces;
    }

    public void setCanUseFurnaces(boolean canUseFurnaces) {
        this.canUseFurnaces = canUseFurnaces;
    }

    public boolean canUseShears() {
        return canUseShears;
    }

    public void setCanUseShears(boolean useShears) {
        this.canUseShears = useShears;
    }

    public boolean canUseNetherPortals() {
        return canUseNetherPortals;
    }

    public void setCanUseNetherPortals(boolean canUseNetherPortals) {
        this.canUseNetherPortals = canUseNetherPortals;
    }

    public boolean canUseEndPortals() {
        return canUseEndPortals;
    }

    public void setCanUseEndPortals(boolean canUseEndPortals) {
        this.canUseEndPortals = canUseEndPortals;
    }

    /**
     * Must be kept in step with the field list: a flag added above but not here would keep its
     * value through a reset.
     */
    public void reset() {
        canUseCraftingTables = false;
        canUseTrapdoors = false;
        canUseDoors = false;
        canUseRedstone = false;
        canHurtHostileMobs = false;
        canUseFurnaces = false;
        canUseShears = false;
        canUseNetherPortals = false;
        canUseEndPortals = false;
    }

    /**
     * RUNTIME retention is required for the keys to be visible through reflection; with the
     * default retention they could not be read at runtime.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface Setting {
        String value();
    }

}
