/*
 * Classifies a server as an islands server, spawn, or some other kind.
 */
package net.dorveza.skycadeskyblock.common.enums;

public enum ServerType {
    ISLANDS,
    SPAWN,
    OTHER
}
