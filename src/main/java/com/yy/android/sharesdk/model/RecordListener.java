package com.yy.android.sharesdk.model;

/**
 * Listener handed to ShareController.init; no platform calls it.
 */
public interface RecordListener {
}
