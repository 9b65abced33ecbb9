/*
 * Realm-stored article of a subchapter, linked back by subChId: a title, an image whose width and
 * height are kept as strings, and a list of Field rows. Only getters are exposed.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one article of a subchapter, keyed by id.
 */
public class Article extends RealmObject {

    private long updateDate;
    @PrimaryKey
    private String id;
    private String title;
    private String img;
    private String width;
    private String height;
    private RealmList<Field> fields;
    private String subChId;

    /**
     * A new unmanaged Article starts with an empty fields list, not null.
     */
    public Article() {
        this.fields = new RealmList<>();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public RealmList<Field> getFields() {
        return fields;
    }

    public String getSubChId() {
        return subChId;
    }
}
