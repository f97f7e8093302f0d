package com.yy.ourtimes.model;

/**
 * Shared abstract base for live models. It declares no members.
 */
public abstract class LiveModelBase {
}
