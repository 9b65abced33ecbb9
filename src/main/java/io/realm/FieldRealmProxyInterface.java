/*
 * Declares Realm getter and setter pairs for a record holding one long, updateDate, and ten string
 * properties, among them type, content, width and height.
 */
package io.realm;

public interface FieldRealmProxyInterface {
    public long realmGet$updateDate();
    public void realmSet$updateDate(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$signature();
    public void realmSet$signature(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$width();
    public void realmSet$width(String value);
    public String realmGet$height();
    public void realmSet$height(String value);
    /**
     * subChId, artId and blockId are plain strings rather than Realm links, so these accessors do
     * not load the records they name.
     */
    public String realmGet$subChId();
    public void realmSet$subChId(String value);
    public String realmGet$artId();
    public void realmSet$artId(String value);
    public String realmGet$blockId();
    public void realmSet$blockId(String value);
    public String realmGet$blockType();
    public void realmSet$blockType(String value);
}
