/*
 * Declares an empty final class that holds no state and no behavior.
 */
package com.evtaria.http;

public final class HttpHelper {
}
