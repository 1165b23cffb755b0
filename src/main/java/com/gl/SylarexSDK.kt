/*
 * Constants used by the helpers: the send-success code and the reply timeout.
 */
package com.gl

import androidx.annotation.Keep

@Keep
object SylarexSDK {
    //请求返回枚举
    const val REQ_SEND_SUCCESS: Byte = 0

    const val REQ_TIMEOUT_RELAY: Long = 5000
}
