/*
 * Stand-in for Realm's io.realm.Sort: the order findAllSorted gives.
 */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
