// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

import java.util.UUID;

public class WriteCharacteristicBuilder extends RequestBuilder<Object> {
    WriteCharacteristicBuilder(UUID service, UUID characteristic, byte[] value) {
        super(RequestType.WRITE_CHARACTERISTIC, service, characteristic, value, 0, false);
    }

    public WriteCharacteristicBuilder setWriteOptions(WriteOptions options) {
        this.writeOptions = options;
        return this;
    }
}
