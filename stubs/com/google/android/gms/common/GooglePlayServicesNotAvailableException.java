// Stand-in for Play services' GooglePlayServicesNotAvailableException (Play services are not here); only named in throws clauses.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
