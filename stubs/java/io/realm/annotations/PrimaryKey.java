/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm's Android library is not served
 * here and its native core can't load on the JVM). Marks the field by which the in-memory
 * Realm keeps an object: copying one with the same key again replaces it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
