/*
 * Stops any vibration still running and sets the service's notifyEnabled flag back to true, so the
 * next shake is accepted.
 */
package com.brirovo.mobilemanager.service;

final class ShakeResetTask implements Runnable {
    final ShakeTrigger owner;

    ShakeResetTask(ShakeTrigger owner) {
        this.owner = owner;
    }

    @Override
 	public final void run() {
 		if (this.owner.service.vibrator != null) {
 			this.owner.service.vibrator.cancel();
 		}
 		this.owner.service.notifyEnabled = true;
 	}
}
