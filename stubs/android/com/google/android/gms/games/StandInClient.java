/*
 * Stand-in for the Google Play Games and Google+ client libraries, which are not served: the
 * client the stand-in APIs give the real GoogleApiClient. It binds to the Google Play services
 * action it is named with, like a real client, so without Google Play services on the device its
 * connection fails the same way.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class StandInClient extends GmsClient<IInterface> {
    private final String action;

    StandInClient(Context context, Looper looper, int serviceId, String action, ClientSettings settings,
                  GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, serviceId, settings, callbacks, listener);
        this.action = action;
    }

    /**
     * An API whose clients bind to the given Google Play services action.
     */
    public static Api<Api.ApiOptions.NoOptions> api(String name, final int serviceId, final String action) {
        return new Api<>(name, new Api.AbstractClientBuilder<StandInClient, Api.ApiOptions.NoOptions>() {
            @Override
            public StandInClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                             GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                return new StandInClient(context, looper, serviceId, action, settings, callbacks, listener);
            }
        }, new Api.ClientKey<StandInClient>());
    }

    @Override
    protected String getStartServiceAction() {
        return action;
    }

    @Override
    protected String getServiceDescriptor() {
        return action;
    }

    @Override
    protected IInterface createServiceInterface(final IBinder binder) {
        // Wraps the binder with no methods, so nothing can be called on the service; the real
        // Games and Plus clients build an AIDL proxy here.
        return new IInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
