/*
 * Keeps one map in memory and mirrors it to a single file in the app's files directory.
 * getInstance picks the file, init loads it, and every put rewrites the whole file. get and put
 * are static and act on the last instance that getInstance returned.
 */
package cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's persistent key-value store. Values are written with Java serialization, so what is
 * put comes back with its own types (a List of Integer stays Integers, a List of Long stays Longs,
 * models stay models).
 */
public final class LocalCache {
    private static LocalCache instance;
    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private LocalCache(File file) {
        this.file = file;
    }

    public static synchronized LocalCache getInstance(Context context) {
        // The path is rebuilt on every call, and the instance is replaced only when it differs
        // from the current one.
        File file = new File(context.getFilesDir(), "local_cache.bin");
        if (instance == null || !instance.file.equals(file)) {
            instance = new LocalCache(file);
        }
        return instance;
    }

    /** Loads what was kept; what can't be read starts empty. */
    @SuppressWarnings("unchecked")
    public synchronized void init() {
        // Clearing first means a second init replaces the map's contents rather than merging the
        // file into them.
        values.clear();
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The file holds one serialized HashMap, written by put.
            values.putAll((Map<String, Object>) in.readObject());
        } catch (Exception e) {
            // A file that is unreadable or of the wrong type leaves the map empty instead of half
            // filled.
            values.clear();
        }
    }

    /**
     * Before getInstance has ever been called, every key reads as null.
     */
    public static synchronized Object get(String key) {
        return instance == null ? null : instance.values.get(key);
    }

    public static synchronized void put(String key, Object value) {
        instance.values.put(key, value);
        // The full map is rewritten on every put, so the file always matches memory after a
        // successful call. The copy means the serialized object is a plain HashMap snapshot.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(instance.file))) {
            out.writeObject(new HashMap<>(instance.values));
        } catch (Exception e) {
            // The value stays in memory even when writing fails; the caller learns of the failure
            // through this exception, which names the key.
            throw new IllegalStateException("LocalCache: " + key + " could not be kept", e);
        }
    }
}
