// Stand-in for Google Play services' awareness API (see ../Awareness.java): a fence, which only
// the host service evaluates.
package com.google.android.gms.awareness.fence;

public class AwarenessFence {
}
