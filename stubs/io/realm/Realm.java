// A stand-in for io.realm:realm-android (Realm Java), which can't be had here because it needs
// Android's native library and a Gradle bytecode plugin. Written from the app's calls only.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory Realm: one store for the whole process, so rows written through one
 * {@link #getDefaultInstance()} are seen by every later one. Rows are kept per class in insertion
 * order. Writes (createObject, deleteAll) must happen inside beginTransaction/commitTransaction,
 * and a second beginTransaction while one is open throws, as the real Realm does on one thread.
 * Setters on stored objects are plain Java here, so they are not checked for a transaction.
 */
public class Realm {
    private static final Realm DEFAULT = new Realm();
    private static volatile boolean initialized;

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return DEFAULT;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction.");
        }
        inTransaction = false;
    }

    public synchronized <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
        tables.computeIfAbsent(clazz, k -> new ArrayList<>()).add(object);
        return object;
    }

    public synchronized void deleteAll() {
        checkInTransaction();
        tables.clear();
    }

    /** The rows of one class as they are now, in insertion order (read by RealmResults). */
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        for (RealmObject row : tables.getOrDefault(clazz, new ArrayList<>())) {
            copy.add(clazz.cast(row));
        }
        return copy;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changes to Realm can only happen inside a write transaction.");
        }
    }
}
