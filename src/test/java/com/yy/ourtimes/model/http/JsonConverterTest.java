/*
 * Plain JUnit tests of JsonConverter. toBinary and encodeParams must build a form body of sign,
 * appId, each param in map order and data, where data is the body as JSON and every value is
 * URL-encoded. toObject must unwrap the "data" member of a code/msg/data envelope. It must also
 * turn an error code, a failing HTTP status or a reply that is not JSON into a RequestException
 * carrying the expected code.
 */
package com.yy.ourtimes.model.http;

import com.google.gson.reflect.TypeToken;
import com.yy.httpproxy.requester.RequestException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class JsonConverterTest {
    private final JsonConverter converter = new JsonConverter();

    /**
     * Its field values make the encoding visible: the space in "a b" must come out as "+", and n
     * is a plain number.
     */
    static class Body {
        String name = "a b";
        int n = 2;
    }

    private static String form(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void requestFormCarriesSignAppIdParamsAndJsonData() {
        RequestParams params = new RequestParams();
        params.setAppId("7");
        // A LinkedHashMap keeps insertion order, which the exact expected form string depends on.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", "x y");
        params.setParams(map);
        // With no body, data is the encoded empty object, sign is empty, and the params come
        // before data.
        assertEquals("sign=&appId=7&a=x+y&data=%7B%7D", form(converter.toBinary("POST", params)));

        params.setParams(null);
        params.setBody(new Body());
        // Once params are set to null, only sign, appId and the body's JSON as data remain.
        assertEquals("sign=&appId=7&data=%7B%22name%22%3A%22a+b%22%2C%22n%22%3A2%7D",
                form(converter.toBinary("POST", params)));
        assertEquals("sign=&appId=9&k=1&data=%7B%7D",
                form(converter.encodeParams("POST", Collections.<String, Object>singletonMap("k", 1), "9", null)));
    }

    @Test
    public void replyIsUnwrappedFromTheEnvelope() throws Exception {
        Object list = converter.toObject(new TypeToken<List<Integer>>() { }.getType(), 200, null,
                utf8("{\"code\":1,\"msg\":\"\",\"data\":[1,2]}"));
        assertEquals(java.util.Arrays.asList(1, 2), list);
        Body body = (Body) converter.toObject(Body.class, 200, null, utf8("{\"code\":1,\"data\":{\"name\":\"z\",\"n\":5}}"));
        assertEquals("z", body.name);
        assertEquals(5, body.n);
        // An envelope with no data member gives null rather than an exception.
        assertNull(converter.toObject(Body.class, 200, null, utf8("{\"code\":1}")));
    }

    @Test
    public void errorsBecomeRequestExceptionsWithTheirCodes() {
        assertCode(-8, "{\"code\":-8,\"msg\":\"bad name\"}", 200);
        // HTTP 500 is expected to give code 10004 even though the envelope says code 1.
        assertCode(10004, "{\"code\":1}", 500);
        // A reply that is not JSON with status 200 is expected to fail with code 200.
        assertCode(200, "not json", 200);
    }

    private void assertCode(int code, String reply, int status) {
        try {
            converter.toObject(Body.class, status, null, utf8(reply));
            // fail throws an AssertionError, which is not a RequestException, so it escapes the
            // catch below and fails the test.
            fail("no exception for " + reply);
        } catch (RequestException e) {
            assertEquals(code, e.getCode());
        }
    }
}
