/*
 * Realm-stored part of a block's solution with a type and content, tagged with subId, blockId and
 * blockType. Block holds these parts in its solutions list, and every field has only a getter.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one part (an image) of a block's solution, keyed by id.
 */
public class Solution extends RealmObject {

    @PrimaryKey
    private String id;
    private String type;
    private String content;
    private String subId;
    private String blockId;
    private String blockType;

    public Solution() {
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

    public String getSubId() {
        return subId;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockType() {
        return blockType;
    }
}
