// Stand-in for Remote Config's cached config container; the fetch stand-in never fills one, so none is ever made.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
