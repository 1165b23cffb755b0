/*
 * Runs once the telemetry service is bound: it casts the service to TelemetryServiceStub, sends
 * the stored TelemetryData, and completes the task with a null result.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

final class TelemetryCallback implements RemoteCall {
    private final TelemetryData telemetryData;

    @Override
    public final void accept(Object object, Object completionSource) throws RemoteException {
        BaseGmsClient serviceClient = (TelemetryServiceClient) object;
        TaskCompletionSource task = (TaskCompletionSource) completionSource;
        int flags = ClientTelemetryClient.defaultFlags;
        ((TelemetryServiceStub) serviceClient.getService()).log(this.telemetryData);
        // Reached only after log returns; a RemoteException thrown by log propagates and leaves
        // the result unset here.
        task.setResult(null);
    }

    TelemetryCallback(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }
}
