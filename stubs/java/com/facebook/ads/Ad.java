/*
 * Stand-in for Audience Network's Ad (Meta's ad service is not served).
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
