/*
 * Lists three server states: running, unresponsive, and shut down.
 */
package net.dorveza.skycadeskyblock.common.enums;

public enum ServerStatus {
    RUNNING,
    UNRESPONSIVE,
    SHUTDOWN,
}
