/*
 * Realm-stored part of an olympiad block's solution, keyed by an int id, with a type and content,
 * each with a getter and a setter. OlimpiadBlock holds these parts in its solutions list.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one part of an olympiad block's solution, keyed by id.
 */
public class OlimpiadSolution extends RealmObject {

    @PrimaryKey
    private int id;
    private String type;
    private String content;

    public OlimpiadSolution() {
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
