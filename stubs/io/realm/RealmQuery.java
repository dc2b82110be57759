// A stand-in for io.realm:realm-android (Realm Java), which can't be had here because it needs
// Android's native library and a Gradle bytecode plugin. Written from the app's calls only.
package io.realm;

/** A query over all stored rows of one class; the app adds no conditions. */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The results are live: they always show the store as it is when read. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, clazz);
    }
}
