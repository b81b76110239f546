// Stand-in for the server API: marks a listener's method that the server calls with each event of its parameter's type,
// or only with those not cancelled when ignoreCancelled.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/**
	 * No default here; Bukkit's is NORMAL.
	 */
	EventPriority priority();

	boolean ignoreCancelled() default false;
}
