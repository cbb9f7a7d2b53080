/*
 * Numeric teleport reason codes; fields of an interface are implicitly public static final.
 */
package net.dorveza.skycadeskyblock.common.enums;

public interface TeleportReason {

    int TELEPORT_TO_PLAYER = 0;
    int TELEPORT_TO_LOCATION = 1;
    int SERVER_DOWN = 2;
    int TELEPORT_TO_SPAWN = 3;

}
