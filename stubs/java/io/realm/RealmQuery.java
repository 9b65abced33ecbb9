/*
 * Stand-in for Realm's io.realm.RealmQuery over the in-memory Realm. Conditions name the model's
 * fields; they are joined by AND, or by OR after or(), and beginGroup()/endGroup() nest them.
 * equalTo with null matches null. Numbers compare by value, whatever their boxed type.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Unlike Realm's own RealmQuery, which reads a live Realm, this one filters a fixed collection:
 * the list copied by Realm.where, or the RealmList or RealmResults it was made from.
 */
public class RealmQuery<E> {

    private final Collection<E> source;
    /** Open groups, innermost last; each is a list of OR terms, each term a list of AND conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Collection<E> source) {
        this.source = source;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static Predicate<Object> matches(List<List<Predicate<Object>>> group) {
        return object -> group.stream().anyMatch(term -> term.stream().allMatch(c -> c.test(object)));
    }

    static Object value(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private RealmQuery<E> compare(String fieldName, long bound, Predicate<Integer> accept) {
        return add(o -> {
            Object v = value(o, fieldName);
            return v != null && accept.test(Double.compare(((Number) v).doubleValue(), bound));
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(o -> same(value(o, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return add(o -> !same(value(o, fieldName), value));
    }

    /**
     * Only a long bound is taken here, whereas Realm's RealmQuery also has int, double, float and
     * Date overloads; a field of any Number type is still compared by its doubleValue.
     */
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(matches(groups.pop()));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    /**
     * The list returned is a snapshot filtered when this runs, whereas Realm's RealmResults are
     * live and follow later changes to the stored data; groups.peekLast() is the outermost group,
     * pushed by the constructor.
     */
    public RealmResults<E> findAll() {
        Predicate<Object> condition = matches(groups.peekLast());
        List<E> found = new ArrayList<>();
        synchronized (Realm.class) {
            for (E object : source) {
                if (condition.test(object)) {
                    found.add(object);
                }
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> found = findAll();
        Comparator<E> order = Comparator.comparing(o -> (Comparable) value(o, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        found.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return found;
    }
}
