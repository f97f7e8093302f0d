/*
 * Gson type token for Set<String> that also keeps a reference to a VipGuestCache.
 */
package com.yy.ourtimes.model.live;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

class StringSetTypeToken extends TypeToken<Set<String>> {
    final VipGuestCache holder;

    StringSetTypeToken(VipGuestCache holder) {
        this.holder = holder;
    }
}
