// Stand-in for Google Play services' awareness API (see Awareness.java): no host service is
// connected, so the availability check and every snapshot fail.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SnapshotClient implements HasApiKey<Api.ApiOptions.NoOptions> {

    /** The awareness API as Play services keys it; no client is ever built for it. */
    private static final ApiKey<Api.ApiOptions.NoOptions> KEY = ApiKey.zaa(new Api<>("Awareness.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<>()), null, null);

    /**
     * No service is connected under this key, so GoogleApiAvailability's check fails, as on a
     * device without the awareness service. (zaa is ApiKey's factory in play-services-base 18.0.1.)
     */
    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return KEY;
    }

    public Task<DetectedActivityResponse> getDetectedActivity() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
