/*
 * Three subscription kinds: trial, community and paid.
 */
package com.torlatro.commons.enums;

public enum SubscriptionType {
	TRIAL,
	COMMUNITY,
	PAID
}
