package net.dorveza.skycadeskyblock.proxy.command;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime because SkyblockCommand checks it by reflection to skip proxy registration.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SubCommand {
}
