/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (a sign-in service, not
 * served here): names an API a GoogleApiClient is built with, O being its options.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
