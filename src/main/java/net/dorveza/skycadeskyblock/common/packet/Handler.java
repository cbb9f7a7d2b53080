package net.dorveza.skycadeskyblock.common.packet;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Memberless marker annotation, retained at run time so reflection can detect it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Handler {
}
