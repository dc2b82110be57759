// A stand-in for io.realm:realm-android (Realm Java), which can't be had here because it needs
// Android's native library and a Gradle bytecode plugin. Written from the app's calls only.
package io.realm;

/**
 * Base class of the stored model classes (db/Absen). The app calls nothing on it; in the stand-in
 * an instance is "managed" simply by sitting in the in-memory store of {@link Realm}.
 */
public abstract class RealmObject {
}
