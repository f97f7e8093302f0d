package com.yy.android.independentlogin.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra login parameters posted as the JSON "data" form field (LoginUtils.buildParamsData).
 */
public class LoginParams {
    public final Map<String, String> params = new LinkedHashMap<String, String>();
}
