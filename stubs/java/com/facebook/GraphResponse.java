/*
 * Stand-in for the Facebook SDK's com.facebook.GraphResponse (a sign-in service, not served
 * here): the stand-in GraphRequest puts everything in the JSON object it answers, so this carries
 * nothing.
 */
package com.facebook;

public class GraphResponse {
}
