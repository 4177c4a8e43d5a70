/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network
 * cannot be reached. It holds only the members that this app calls.
 */
package com.google.android.gms.ads;

import java.util.List;

/** No ad is ever requested, so the test devices make no difference here. */
public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
