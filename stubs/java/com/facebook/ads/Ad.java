// Stand-in for the ad SDK (stubs/, see README): nothing ever loads, a load fails on the main thread.
package com.facebook.ads;

public interface Ad {
}
