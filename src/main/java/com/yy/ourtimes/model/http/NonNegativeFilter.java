/*
 * Rx filter predicate that passes zero and positive values and drops negative ones; a null value
 * throws NullPointerException when unboxed.
 */
package com.yy.ourtimes.model.http;

import rx.functions.Func1;

/**
 * Lets only non-negative values pass.
 */
class NonNegativeFilter implements Func1<Integer, Boolean> {

    final AccountHttpClient owner;

    NonNegativeFilter(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public Boolean call(Integer integer) {
        return integer >= 0;
    }
}
