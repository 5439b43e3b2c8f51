// Stand-in for Remote Config's value lookup handler; the FirebaseRemoteConfig stand-in reads its defaults itself, so none is ever made.
package com.google.firebase.remoteconfig.internal;

public class ConfigGetParameterHandler {
}
