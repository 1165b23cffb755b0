// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

import cn.wandersnail.ble.callback.MtuChangeCallback;

import java.util.UUID;

public class RequestBuilderFactory {
    public RequestBuilder<MtuChangeCallback> getChangeMtuBuilder(int mtu) {
        return new RequestBuilder<>(RequestType.CHANGE_MTU, null, null, null, mtu, false);
    }

    public RequestBuilder<Object> getSetNotificationBuilder(UUID service, UUID characteristic, boolean enable) {
        return new RequestBuilder<>(RequestType.SET_NOTIFICATION, service, characteristic, null, 0, enable);
    }

    public WriteCharacteristicBuilder getWriteCharacteristicBuilder(UUID service, UUID characteristic, byte[] value) {
        return new WriteCharacteristicBuilder(service, characteristic, value);
    }
}
