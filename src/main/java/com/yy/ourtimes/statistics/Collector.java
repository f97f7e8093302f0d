package com.yy.ourtimes.statistics;

/**
 * Represents a collector abstraction that can start and stop.
 */
public interface Collector {

	/**
	 * Starts this collector, reporting its stats.
	 */
	void start();

	/**
	 * Stops this collector.
	 */
	void stop();
}
