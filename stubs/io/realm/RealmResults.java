// A stand-in for io.realm:realm-android (Realm Java), which can't be had here because it needs
// Android's native library and a Gradle bytecode plugin. Written from the app's calls only.
package io.realm;

import java.util.AbstractList;

/**
 * A live, read-only view of a query's rows: every read looks at the store as it is then, so rows
 * created or deleted later show up, like the real auto-updating results.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The in-memory query has nothing to wait for; the results are always loaded. */
    public boolean load() {
        return true;
    }

    /** The first row; throws IndexOutOfBoundsException when there is none. */
    public E first() {
        java.util.List<E> rows = realm.rows(clazz);
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    @Override
    public E get(int location) {
        return realm.rows(clazz).get(location);
    }

    @Override
    public int size() {
        return realm.rows(clazz).size();
    }
}
