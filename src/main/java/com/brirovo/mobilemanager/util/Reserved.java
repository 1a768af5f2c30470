/*
 * Declares an empty final class with no members or behaviour.
 */
package com.brirovo.mobilemanager.util;

public final class Reserved {}
