/*
 * Stand-in for Realm's io.realm.RealmObject, the base of the app's models. Objects stay plain
 * Java objects: the in-memory Realm keeps the instances themselves, so a setter called on an
 * object found by a query changes what later queries find.
 */
package io.realm;

public abstract class RealmObject {

    public final boolean isValid() {
        return true;
    }
}
