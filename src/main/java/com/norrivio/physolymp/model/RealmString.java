package com.norrivio.physolymp.model;

import io.realm.RealmObject;

/**
 * Realm wrapper for one String, as Realm lists hold objects only.
 */
public class RealmString extends RealmObject {

    private String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
