// Stand-in for Play services' GooglePlayServicesRepairableException (Play services are not here); only named in throws clauses.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
