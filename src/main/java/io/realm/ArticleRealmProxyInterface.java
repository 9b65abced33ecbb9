/*
 * Declares Realm getter and setter pairs, one per stored property, for a record with a long
 * updateDate and string id, title, img, width, height and subChId.
 */
package io.realm;

import com.norrivio.physolymp.model.Field;

public interface ArticleRealmProxyInterface {
    public long realmGet$updateDate();
    public void realmSet$updateDate(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$img();
    public void realmSet$img(String value);
    public String realmGet$width();
    public void realmSet$width(String value);
    public String realmGet$height();
    public void realmSet$height(String value);
    /**
     * fields is a RealmList of Field objects, so the record links to many entries rather than
     * holding their content as text.
     */
    public RealmList<Field> realmGet$fields();
    public void realmSet$fields(RealmList<Field> value);
    public String realmGet$subChId();
    public void realmSet$subChId(String value);
}
