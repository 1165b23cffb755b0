/*
 * Binds to the Play services telemetry service. It names the service start action and interface
 * descriptor and passes the caller's TelemetryLoggingOptions as extra request arguments. The
 * returned binder is wrapped in a TelemetryServiceStub.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;

public final class TelemetryServiceClient extends GmsClient {
    /**
     * Options supplied when the client is built; read only when the service request extras are
     * requested.
     */
    private final TelemetryLoggingOptions clientOptions;

    @Override
    public final Feature[] getApiFeatures() {
        return zad.zab;
    }

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.clientOptions = options;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The extras Bundle comes straight from the options object, so each client sends the
        // options it was built with.
        return this.clientOptions.zaa();
    }

    @Override
    protected final String getServiceDescriptor() {
        // Same string that createServiceInterface passes to queryLocalInterface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203390000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        TelemetryServiceStub service;
        IInterface localInterface;
        // A null binder yields null; a local interface of the stub type is reused, and any other
        // binder is wrapped in a new TelemetryServiceStub.
        if (binder == null) {
            service = null;
        } else {
            localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (localInterface instanceof TelemetryServiceStub) {
                service = (TelemetryServiceStub) localInterface;
            } else {
                service = new TelemetryServiceStub(binder);
            }
        }
        return service;
    }
}
