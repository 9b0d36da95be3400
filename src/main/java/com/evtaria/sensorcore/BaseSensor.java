package com.evtaria.sensorcore;

import android.content.Context;
import android.os.Bundle;

import com.evtaria.api.PGEventListener;
import com.evtaria.api.PGSensorState;

/**
 * Base class for sensors, abstract functions to be implemented on sub classes
 */
public abstract class BaseSensor {

    /** Init can be used to provide executing sensor
     *
     * @param context android context of current application
     */
    public abstract void init(Context context);

    /** Start can be used to execute sensor

     */
    public abstract void start();

    /** processCommand can be used to execute a command to specific sensor
     *
     * @param cmd command to execute
     *
     */
    public void processCommand(String cmd) {

    }

    /** processCommand can be used to execute a command to specific sensor
     *
     * @param cmd command to execute
     * @param context android context of current application
     * @param optionalParams optional parameters passed to plugin
     * @param eventListener listens the events from plugin
     *
     */
    public void processCommand(String cmd, Context context, Bundle optionalParams,
            PGEventListener eventListener) {

    }

    /** Returns the sensor state
     *
     * @param  context - android context of current application
     * @return  the state of the sensor
     */
    public abstract PGSensorState sensorState(Context context);

    /**
     * Returns the type of the sensor
     *
     * @return An int representing the type of the sensor
     */
    public abstract int getType();

    /**
     * Return the human readable name of the sensor
     *
     * @return A string representing the human readable name of the sensor
     */
    public abstract String getName();

    /**
     * Destroy can be used to stop sensor and clean up other resources
     */
    public abstract void destroy();
}
