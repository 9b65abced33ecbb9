/*
 * Stand-in for Realm's io.realm.RealmResults: what a query found, in the order it was stored
 * or sorted, as a snapshot taken when the query ran.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
