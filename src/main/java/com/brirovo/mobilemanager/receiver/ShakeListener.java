/*
 * Callback that ShakeDetector invokes when a sample passes its shake threshold.
 */
package com.brirovo.mobilemanager.receiver;

public abstract interface ShakeListener
{
  public abstract void onShake();
}
