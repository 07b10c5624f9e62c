// Stand-in for Google Play services' awareness API (see ../Awareness.java): FenceClient registers
// no fence, so the request keeps none.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

public final class FenceUpdateRequest {

    public static final class Builder {
        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent intent) {
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest();
        }
    }
}
