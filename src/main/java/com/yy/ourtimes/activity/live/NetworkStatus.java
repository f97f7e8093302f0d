package com.yy.ourtimes.activity.live;

/**
 * Network state of a live screen as the media and network callbacks report it.
 */
enum NetworkStatus {
    NETWORK_GOOD, NETWORK_BAD, NETWORK_BROKEN, NETWORK_RECOVERED
}
