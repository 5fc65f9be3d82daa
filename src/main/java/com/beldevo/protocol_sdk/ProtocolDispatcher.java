/*
 * Routes an incoming path to its one request, a DeviceRegisterMsgPushRequest wired to the given
 * callback. The path must equal that class's RequestPath value exactly; otherwise dispatch returns
 * false and runs nothing.
 */
package com.beldevo.protocol_sdk;

import com.beldevo.protocol_sdk.request.DeviceRegisterMsgPushRequest;
import unnamed.RequestPath;

public class ProtocolDispatcher {
    private final BaseRequest request = new DeviceRegisterMsgPushRequest();

    public ProtocolDispatcher(BaseRequest.Callback callback) {
        request.mCallback = callback;
    }

    public boolean dispatch(String path, String serialNo, String data) {
        if (!request.getClass().getAnnotation(RequestPath.class).path().equals(path)) {
            return false;
        }
        request.execute(serialNo, data);
        return true;
    }
}
