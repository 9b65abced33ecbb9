/*
 * Stand-in for Realm's io.realm.RealmList: a list of Realm objects that can be queried.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
