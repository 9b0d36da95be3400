package com.evtaria.api;

/** A sensor's state on this phone. */
public enum PGSensorState {
	/**
	 * Reordering these changes their ordinal() values.
	 */
	SENSOR_STATE_ENABLED, SENSOR_STATE_DISABLED, SENSOR_STATE_NOT_AVAILABLE
}
