// Stand-in for Play services' Api: the key of an API that a GoogleApiClient is built with
// (LocationServices.API). The stand-in client needs nothing from it.
package com.google.android.gms.common.api;

public final class Api {
}
