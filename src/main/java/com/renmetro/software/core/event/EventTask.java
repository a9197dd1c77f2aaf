package com.renmetro.software.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The event type a task is registered under in the TaskFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventTask {
	/**
	 * RUNTIME retention, so the annotation can be read by reflection.
	 */
	EventType value();
}
