/*
 * Base for protocol requests that run on a serial number and data, with a push-registration
 * callback.
 */
package com.beldevo.protocol_sdk;

public abstract class BaseRequest {
    protected Callback mCallback;

    public abstract void execute(String serialNo, String data);

    public interface Callback {
        void deviceRegisterMsgPush(String serialNo, String appid, String pToken, String type);
    }
}
