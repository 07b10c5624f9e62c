// Stand-in for Google Play services' awareness API (see ../Awareness.java).
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FenceUpdateRequest {
    public final Map<String, AwarenessFence> fences;
    public final Map<String, PendingIntent> intents;

    FenceUpdateRequest(Map<String, AwarenessFence> fences, Map<String, PendingIntent> intents) {
        this.fences = fences;
        this.intents = intents;
    }

    public static final class Builder {
        private final Map<String, AwarenessFence> fences = new LinkedHashMap<>();
        private final Map<String, PendingIntent> intents = new LinkedHashMap<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent intent) {
            fences.put(fenceKey, fence);
            intents.put(fenceKey, intent);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(fences, intents);
        }
    }
}
