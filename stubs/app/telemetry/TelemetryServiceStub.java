// Stand-in for Play services' client-side proxy of IClientTelemetryService (its own class can't be
// made outside its package): wraps the service binder and sends each TelemetryData to it.
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

final class TelemetryServiceStub implements IInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    private final IBinder remote;

    TelemetryServiceStub(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    void log(TelemetryData data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
