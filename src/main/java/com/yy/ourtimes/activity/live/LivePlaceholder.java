/*
 * An empty public class with no fields or methods.
 */
package com.yy.ourtimes.activity.live;

public class LivePlaceholder {
}
