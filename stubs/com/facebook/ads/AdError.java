// Stand-in for Audience Network's AdError (why a load failed).
package com.facebook.ads;

public class AdError {
}
