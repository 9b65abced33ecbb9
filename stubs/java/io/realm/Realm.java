/*
 * Stand-in for Realm's io.realm.Realm (its Android library is not served here and its native
 * core can't load on the JVM): an in-memory store that lives as long as the process, from
 * Realm.init on. Objects are kept per class, by their @PrimaryKey field where the class has one
 * (copying an object with the same key again replaces it); copying an object also keeps the
 * objects in its lists and object fields, so that each is found by its own queries.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Map<Class<?>, Map<Object, RealmObject>> tables;
    private boolean closed;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        tables = new HashMap<>();
    }

    public static synchronized Realm getDefaultInstance() {
        if (tables == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            return new RealmQuery<>(new ArrayList<>((java.util.Collection<E>) table(clazz).values()));
        }
    }

    private static Map<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (Realm.class) {
            keep(object);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> kept = new ArrayList<>();
        for (E object : objects) {
            kept.add(copyToRealmOrUpdate(object));
        }
        return kept;
    }

    private static void keep(RealmObject object) {
        Object key = object;
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = RealmQuery.value(object, field.getName());
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = value;
                } else if (value instanceof RealmObject) {
                    keep((RealmObject) value);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject) {
                            keep((RealmObject) element);
                        }
                    }
                }
            }
        }
        table(object.getClass()).put(key, object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (Realm.class) {
            table(clazz).clear();
        }
    }

    public void deleteAll() {
        synchronized (Realm.class) {
            tables.clear();
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
