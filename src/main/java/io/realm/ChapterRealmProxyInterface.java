/*
 * Declares Realm getter and setter pairs for a record with a long updateDate and string id, name
 * and parent properties.
 */
package io.realm;

public interface ChapterRealmProxyInterface {
    public long realmGet$updateDate();
    public void realmSet$updateDate(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$parent();
    public void realmSet$parent(String value);
}
