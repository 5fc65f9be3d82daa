/*
 * Checks that a matching path reaches the callback and returns true, while another path returns
 * false without calling it.
 */
package com.beldevo.protocol_sdk

import org.junit.Assert.*
import org.junit.Test

class ProtocolDispatcherTest {
    @Test
    fun messageReachesCallbackOfItsPath() {
        val calls = ArrayList<String>()
        val dispatcher = ProtocolDispatcher { serialNo, appid, pToken, type -> calls.add(serialNo + appid + pToken + type) }
        assertTrue(dispatcher.dispatch("/sdk/deviceRegisterMsgPush", "S1", "{'appid':'a','pToken':'t'}"))
        assertFalse(dispatcher.dispatch("/sdk/other", "S2", "{}"))
        // The one entry shows only the first dispatch arrived, and that type was concatenated as
        // "null".
        assertEquals(listOf("S1atnull"), calls)
    }
}
