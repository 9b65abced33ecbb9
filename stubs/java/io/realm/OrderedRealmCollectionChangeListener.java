/*
 * Stand-in for Realm's io.realm.OrderedRealmCollectionChangeListener: the app declares fields of
 * this type only.
 */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T collection);
}
