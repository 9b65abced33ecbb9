package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one chapter, keyed by id. Its subchapters hold its id in parent.
 */
public class Chapter extends RealmObject {

    private long updateDate;
    @PrimaryKey
    private String id;
    private String name;
    private String parent;

    public Chapter() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
