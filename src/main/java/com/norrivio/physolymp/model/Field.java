/*
 * Realm-stored field of a block or an article: a type and content, with width and height kept as
 * strings. It is tagged with the ids of its owners: subChId for the subchapter, artId for the
 * article, and blockId with blockType for the block.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one field (an image or text) of a block or an article, keyed by id.
 */
public class Field extends RealmObject {

    private long updateDate;
    @PrimaryKey
    private String id;
    private String type;
    private String signature;
    private String content;
    private String width;
    private String height;
    private String subChId;
    private String artId;
    /**
     * blockId and blockType are kept together, the same way Solution tags its block.
     */
    private String blockId;
    private String blockType;

    public Field() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getSubChId() {
        return subChId;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockType() {
        return blockType;
    }
}
