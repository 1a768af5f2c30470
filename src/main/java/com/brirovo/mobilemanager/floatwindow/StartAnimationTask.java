/*
 * Starts the overlay icon's frame animation once the view runs this posted task; until then,
 * FloatHandler codes 2 and 4 do nothing.
 */
package com.brirovo.mobilemanager.floatwindow;

final class StartAnimationTask implements Runnable {

	final FloatWindow floatWindow;

	StartAnimationTask(FloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final void run() {
		floatWindow.animation.start();
	}

}
