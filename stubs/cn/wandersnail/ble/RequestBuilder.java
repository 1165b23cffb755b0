// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

import java.util.UUID;

public class RequestBuilder<T> {
    final RequestType type;
    final UUID service;
    final UUID characteristic;
    final byte[] value;
    final int intValue;
    final boolean enable;
    T callback;
    WriteOptions writeOptions;

    RequestBuilder(RequestType type, UUID service, UUID characteristic, byte[] value, int intValue, boolean enable) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.intValue = intValue;
        this.enable = enable;
    }

    public RequestBuilder<T> setCallback(T callback) {
        this.callback = callback;
        return this;
    }

    public Request build() {
        return new GattRequest(this);
    }
}
