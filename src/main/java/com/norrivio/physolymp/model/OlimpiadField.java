package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one field (an image) of an olympiad block, keyed by id.
 */
public class OlimpiadField extends RealmObject {

    @PrimaryKey
    private int id;
    private String type;
    private String content;

    public OlimpiadField() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
