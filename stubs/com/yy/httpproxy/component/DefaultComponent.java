/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the default component set handed to
 * PushConfig. The stand-in needs no parts from it.
 */
package com.yy.httpproxy.component;

public class DefaultComponent {
}
