/*
 * Parses JSON text into the given class, using a new Gson each call.
 */
package com.beldevo.protocol_sdk;

import com.google.gson.Gson;

public class ProtocolGsonUtils {
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
