/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookException (a sign-in service, not served
 * here): the stand-in sign-in never fails, so nothing throws it.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
