/*
 * Gives each thread its own HTTP date formatter, since SimpleDateFormat must not be shared across
 * threads; get and set pass through getFormat and setFormat to the base ThreadLocal.
 */
package com.yy.ourtimes.model.http;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

class DateFormatThreadLocal extends ThreadLocal<DateFormat> {

    private final LocalHttpRequester httpContext;

    DateFormatThreadLocal(LocalHttpRequester httpContext) {
        this.httpContext = httpContext;
    }

    @Override
    public DateFormat get() {
        return getFormat();
    }

    @Override
    protected DateFormat initialValue() {
        return createFormat();
    }

    @Override
    public void set(DateFormat object) {
        setFormat(object);
    }

    public DateFormat getFormat() {
        return super.get();
    }

    protected DateFormat createFormat() {
        // Locale.US keeps day and month names in English, as HTTP dates need, whatever the device
        // locale.
        return new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
    }

    @Override
    public void remove() {
        super.remove();
    }

    public void setFormat(DateFormat format) {
        super.set(format);
    }
}
