/*
 * Detects shakes from the accelerometer. The constructor registers at game rate when a sensor
 * exists, onSensorChanged samples at most every 78 ms and calls the listener when the scaled
 * change in acceleration reaches 3000, and stop unregisters.
 */
package com.brirovo.mobilemanager.receiver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener
{

	private ShakeListener listener;
	private Context context;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private SensorManager sensorManager;
	private Sensor sensor;
 
	 
	
	public ShakeDetector(Context context) {
		this.context = context;
		
		 
		sensorManager = ((SensorManager)context.getSystemService(Context.SENSOR_SERVICE));
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}	
		
		// listener is still null at this point, so a strong event that arrives before setListener
		// is called would throw NullPointerException.
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

	 
	}
	 
	 
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public final void onSensorChanged(SensorEvent event)  {

		long now = System.currentTimeMillis();
		long timeDelta = now - lastTime;
		if (timeDelta >= 78L) {
			lastTime = now;
			 
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float dx = x - lastX;
			float dy = y - lastY;
			float dz = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// Change magnitude divided by elapsed ms, times 10000: a dz of 25 over 80 ms gives 25
			// / 80 * 10000 = 3125, which counts as a shake, and at 78 ms the change must reach
			// about 23.4. The first event, with lastTime at 0, divides by a huge delta and never
			// fires.
			double speedValue = Math	.sqrt(dx * dx + dy * dy + dz * dz)/ timeDelta * 10000.0D;

		 	if (speedValue >= 3000.0D) {
				 
				listener.onShake();
 
			}		
		} 
	}

	public final void setListener(ShakeListener listener)
	{		
		this.listener = listener;
	}
	
	 
	
	public final void stop()
	{
		sensorManager.unregisterListener(this);
	}
	
	 
}
