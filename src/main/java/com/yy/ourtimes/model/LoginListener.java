package com.yy.ourtimes.model;

/**
 * Marker of the plain data classes that are sent to or read from the server as JSON.
 */
public interface LoginListener {
}
