/*
 * Decodes bytes as UTF-8 text, returning null instead of throwing when decoding fails, as for a
 * null array.
 */
package com.yy.ourtimes.model.http;

public class ResponseDecoder {

    public Object decode(byte[] temp) {
        return decodeUtf8(temp);
    }

    private Object decodeUtf8(byte[] res) {
        String result = null;
        try {
            result = new String(res, "UTF-8");
        } catch (Exception e) {
            //ignored
        } catch (Throwable t) {
            //ignored
        }
        return result;
    }
}
