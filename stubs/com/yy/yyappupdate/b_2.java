/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate;

import android.content.Context;

/** Update settings, made by the builder b_2.a. */
public class b_2 {
    final Context context;
    final String downloadDir;
    final String channel;
    final String version;
    final com.yy.yyappupdate.log.a logger;
    final String productId;
    final boolean debug;

    b_2(a builder) {
        context = builder.context;
        downloadDir = builder.downloadDir;
        channel = builder.channel;
        version = builder.version;
        logger = builder.logger;
        productId = builder.productId;
        debug = builder.debug;
    }

    public static class a {
        final Context context;
        String downloadDir;
        String channel;
        String version;
        com.yy.yyappupdate.log.a logger;
        String productId;
        boolean debug;

        public a(Context context) {
            this.context = context;
        }

        /** Download directory. */
        public a g(String dir) {
            downloadDir = dir;
            return this;
        }

        /** Market channel. */
        public a h(String channel) {
            this.channel = channel;
            return this;
        }

        /** Current version. */
        public a b(String version) {
            this.version = version;
            return this;
        }

        /** Logger. */
        public a a(com.yy.yyappupdate.log.a logger) {
            this.logger = logger;
            return this;
        }

        /** Product id. */
        public a a(String productId) {
            this.productId = productId;
            return this;
        }

        /** Non-release build. */
        public a a() {
            debug = true;
            return this;
        }

        public b_2 b() {
            return new b_2(this);
        }
    }
}
