/*
 * Stand-in for Realm's io.realm.RealmChangeListener: the app declares fields of this type only.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
