/*
 * Stand-in for Facebook Audience Network: the ad that a callback is about.
 */
package com.facebook.ads;

public interface Ad {
}
