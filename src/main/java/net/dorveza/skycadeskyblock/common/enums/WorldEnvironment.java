/*
 * Names the three world dimensions: normal, nether, and the end.
 */
package net.dorveza.skycadeskyblock.common.enums;

public enum WorldEnvironment {
    NORMAL,
    NETHER,
    THE_END
}
