package com.evtaria.sensor.service;

import android.content.Context;
import android.util.SparseArray;

import com.evtaria.sensor.app.AppSensor;
import com.evtaria.sensorcore.BaseSensor;

/** The sensors that exist on this phone, by type (2: the app sensor), loaded and started together. */
public enum SensorController {
	INSTANCE;

	/**
	 * Keyed by each sensor's getType(). loadSensors checks key 2, so it relies on the app sensor
	 * reporting type 2.
	 */
	private final SparseArray<BaseSensor> sensors = new SparseArray<>();

	/** Loads the sensors available on this phone. */
	public synchronized void loadSensors(Context context) {
		// Calling this again keeps an app sensor that is already loaded and does not init it a
		// second time.
		if (sensors.get(2) == null && SensorSettings.isAppSensorAvailable(context)) {
			BaseSensor app = new AppSensor();
			app.init(context);
			sensors.put(app.getType(), app);
		}
	}

	/** The sensor of that type, or null when it is not loaded. */
	public synchronized BaseSensor getSensor(int type) {
		return sensors.get(type);
	}

	public synchronized void startSensors() {
		// Sensors start in key order. Holding the lock keeps loadSensors from changing the set
		// during the loop.
		for (int i = 0; i < sensors.size(); i++) {
			sensors.valueAt(i).start();
		}
	}

	public synchronized void executeCommand(String command) {
		for (int i = 0; i < sensors.size(); i++) {
			// Every loaded sensor receives the same command.
			sensors.valueAt(i).processCommand(command);
		}
	}
}
