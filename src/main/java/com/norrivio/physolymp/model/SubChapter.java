/*
 * Realm-stored record for one sub-chapter: its id, its parent's id, display fields, blocked,
 * solved and premium flags, an order number, and lists of tags, blocks and articles. Realm
 * persists the private fields, and the accessors read and write them. On an object managed by a
 * Realm, each setter must run inside a write transaction.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SubChapter extends RealmObject {

    /**
     * Primary key: Realm keeps at most one stored SubChapter per id. Adding a second object with
     * the same id as new fails, and only an update-style copy replaces the stored one.
     */
    @PrimaryKey
    private String id;
    private long updateDate;
    /**
     * Holds the parent's id as a string, as the three-argument constructor fills it from parentId,
     * not a link to the parent object.
     */
    private String parent;
    private String name;
    private String category;
    private String img;
    private String level;
    private RealmList<RealmString> tags;
    private boolean isBlocked;
    private RealmList<Block> blocks;
    private RealmList<Article> articles;
    private boolean isSolved;
    private int orderId;
    private boolean premium;


    /**
     * Realm needs a public no-argument constructor. This one also starts the three lists empty, so
     * callers can add to them without a null check.
     */
    public SubChapter() {
        this.tags = new RealmList<>();
        this.blocks = new RealmList<>();
        this.articles = new RealmList<>();
    }

    /**
     * Fills only id, name and parent. Unlike the no-argument constructor, it leaves tags, blocks
     * and articles null, so getTags, getBlocks and getArticles return null until they are set.
     */
    public SubChapter(String id, String title, String parentId ){
        this.name = title;
        this.id = id;
        this.parent = parentId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public RealmList<RealmString> getTags() {
        return tags;
    }

    public void setTags(RealmList<RealmString> tags) {
        this.tags = tags;
    }


    public RealmList<Block> getBlocks() {
        return blocks;
    }

    public void setBlocks(RealmList<Block> blocks) {
        this.blocks = blocks;
    }

    public RealmList<Article> getArticles() {
        return articles;
    }

    public void setArticles(RealmList<Article> articles) {
        this.articles = articles;
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setSolved(boolean solved) {
        isSolved = solved;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

}
