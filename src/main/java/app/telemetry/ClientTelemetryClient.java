/*
 * Logs TelemetryData through a Google Play services telemetry service. The static block wires
 * TelemetryClientBuilder and a client key into one shared Api instance. log wraps each request in
 * a TelemetryCallback and submits it as a best-effort write.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.internal.base.zad;

public final class ClientTelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final int defaultFlags;
    private static final Api.ClientKey<TelemetryServiceClient> clientKey;
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> clientFactory;
    private static final Api<TelemetryLoggingOptions> apiInstance;

    static {
        defaultFlags = 0;
        clientKey = new Api.ClientKey<>();
        clientFactory = new TelemetryClientBuilder();
        // The key and builder are assigned first because the Api constructor receives both.
        apiInstance = new Api<>("ClientTelemetry.API", clientFactory, clientKey);
    }

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, apiInstance, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zad.zaa);
        // The call declares the features in zad.zaa and does not auto-resolve them when they are
        // missing.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCallback(request));
        // doBestEffortWrite schedules the call on this GoogleApi client and returns its Task.
        return doBestEffortWrite(builder.build());
    }
}
