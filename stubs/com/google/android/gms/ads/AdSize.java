/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network
 * cannot be reached. It holds only the members that this app calls.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
