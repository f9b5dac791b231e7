/*
 * Marks methods and stays readable by reflection at runtime, carrying an optional name that is
 * empty unless set.
 */
package com.up366.mobile.common.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface NotificationHandler {
	String name() default "";
}
