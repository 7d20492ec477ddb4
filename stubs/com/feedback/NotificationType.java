package com.feedback;

/**
 * Stand-in for the Umeng feedback notification types.
 */
public enum NotificationType {
	AlertDialog
}
