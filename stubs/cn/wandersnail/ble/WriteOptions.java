// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// how a write is cut into packages and paced.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class WriteOptions {
    final int packageSize;
    final int packageWriteDelayMillis;
    final int requestWriteDelayMillis;
    final boolean waitWriteResult;
    final int writeType;

    private WriteOptions(Builder builder) {
        packageSize = builder.packageSize;
        packageWriteDelayMillis = builder.packageWriteDelayMillis;
        requestWriteDelayMillis = builder.requestWriteDelayMillis;
        waitWriteResult = builder.waitWriteResult;
        writeType = builder.writeType;
    }

    public static class Builder {
        private int packageSize = 20;
        private int packageWriteDelayMillis;
        private int requestWriteDelayMillis;
        private boolean waitWriteResult = true;
        private int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;

        public Builder setPackageSize(int size) { packageSize = size; return this; }
        public Builder setPackageWriteDelayMillis(int millis) { packageWriteDelayMillis = millis; return this; }
        public Builder setRequestWriteDelayMillis(int millis) { requestWriteDelayMillis = millis; return this; }
        public Builder setWaitWriteResult(boolean wait) { waitWriteResult = wait; return this; }
        public Builder setWriteType(int type) { writeType = type; return this; }
        public WriteOptions build() { return new WriteOptions(this); }
    }
}
