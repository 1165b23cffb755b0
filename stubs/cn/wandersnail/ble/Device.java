// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// a scanned BLE device and its connection state.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    private final BluetoothDevice originDevice;
    private final String name;
    private final String address;
    ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public Device(BluetoothDevice originDevice) {
        this.originDevice = originDevice;
        this.address = originDevice.getAddress();
        String deviceName;
        try {
            deviceName = originDevice.getName();
        } catch (SecurityException e) {
            deviceName = null;
        }
        this.name = deviceName == null ? "" : deviceName;
    }

    private Device(Parcel in) {
        originDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        connectionState = ConnectionState.values()[in.readInt()];
    }

    public BluetoothDevice getOriginDevice() { return originDevice; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public ConnectionState getConnectionState() { return connectionState; }
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.SERVICE_DISCOVERING
                || connectionState == ConnectionState.SERVICE_DISCOVERED;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(originDevice, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(connectionState.ordinal());
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) { return new Device(in); }

        @Override
        public Device[] newArray(int size) { return new Device[size]; }
    };
}
