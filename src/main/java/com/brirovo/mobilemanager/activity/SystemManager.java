/*
 * Empty activity subclass of ActivityBase with no behaviour of its own.
 */
package com.brirovo.mobilemanager.activity;

public class SystemManager extends ActivityBase
{
}
