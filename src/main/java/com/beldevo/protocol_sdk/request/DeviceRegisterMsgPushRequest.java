/*
 * Handles the request bound to "/sdk/deviceRegisterMsgPush" by parsing its JSON payload into a
 * DeviceRegisterMsgPush holder and passing the serial number and the three parsed fields to the
 * inherited callback.
 */
package com.beldevo.protocol_sdk.request;

import com.google.gson.annotations.SerializedName;
import com.beldevo.protocol_sdk.BaseRequest;
import com.beldevo.protocol_sdk.ProtocolGsonUtils;

import unnamed.RequestPath;

@RequestPath(path = "/sdk/deviceRegisterMsgPush")
public class DeviceRegisterMsgPushRequest extends BaseRequest {

    @Override
    public void execute(String serialNo, String data) {
        DeviceRegisterMsgPush param = ProtocolGsonUtils.fromJson(data, DeviceRegisterMsgPush.class);
        // Argument order is serialNo, appid, pToken, type.
        mCallback.deviceRegisterMsgPush(serialNo, param.appid, param.pToken, param.type);
    }

    /**
     * Gson fills these fields from JSON keys of the same names.
     */
    public static class DeviceRegisterMsgPush {
        @SerializedName("appid")
        public String appid;
        @SerializedName("pToken")
        public String pToken;
        @SerializedName("type")
        public String type;
    }
}
