package com.yang.runbadman.util;

/**
 * Integer tags for entity shapes.
 */
public class EntityType {

	public static final int LINE = 0;
	public static final int CIRCLE = 1;

}
