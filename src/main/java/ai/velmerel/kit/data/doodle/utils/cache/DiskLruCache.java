/*
 * Keeps a size-bounded cache of keyed files on disk. open checks its arguments and the version
 * file, then either wipes the directory or rebuilds the entries from the files it finds, and trims
 * to maxSize. The entries map and the running size are shared by every synchronized method. An
 * Editor writes each value to a ".tmp" file, and completeEdit renames those files over the clean
 * files on commit, so a key has at most one open edit and readers see only committed files. Each
 * edit must end in commit or abort before edit on that key returns an editor again.
 */
package ai.velmerel.kit.data.doodle.utils.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded file cache in one directory. Each entry holds valueCount files, named by the key
 * (hex-encoded) and the value index. When the total size passes maxSize, the least recently used
 * entries are deleted. The use order is kept in the files' modification times, so it survives a
 * restart; a cache written by another app version is emptied on open.
 */
public final class DiskLruCache {

    /**
     * Skipped by readEntries but deleted by deleteContents like any file, which is why open
     * rewrites it after a wipe.
     */
    private static final String VERSION_FILE = "cache.version";
    /**
     * Marks an unfinished write; readEntries deletes any such file it finds at open.
     */
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access order (the true argument): each get or put moves the entry to the end, so iteration
     * in trimToSize meets the least recently used entry first.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of the value lengths of readable entries only; an entry under its first edit adds
     * nothing until commit.
     */
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Requires positive maxSize and valueCount and creates the directory if it is missing.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (directory == null) {
            throw new IOException("no cache directory");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        String stored = null;
        if (versionFile.exists()) {
            // Reads the whole file, looping because one read call may return fewer bytes than
            // asked; trim drops a trailing newline or spaces.
            byte[] bytes = new byte[(int) versionFile.length()];
            try (InputStream in = new FileInputStream(versionFile)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                stored = new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
            }
        }
        // A missing version file leaves stored null, so a first open also takes the wipe path and
        // writes the file.
        if (!version.equals(stored)) {
            cache.deleteContents();
            try (FileWriter writer = new FileWriter(versionFile)) {
                writer.write(version);
            }
        } else {
            cache.readEntries();
        }
        // Needed because maxSize may now be smaller than what the rebuilt entries take up.
        cache.trimToSize();
        return cache;
    }

    /**
     * Only plain files are deleted; subdirectories are left alone.
     */
    private void deleteContents() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
        entries.clear();
        size = 0;
    }

    /**
     * Rebuilds the entries from the files, oldest use first. Entries missing a value and unfinished
     * writes are deleted.
     */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Map<String, Entry> found = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            if (name.equals(VERSION_FILE)) {
                continue;
            }
            // Splits at the last dot, for example "6162.0" gives key "ab" and index 0; dot <= 0
            // means no dot or a name that starts with one.
            int dot = name.lastIndexOf('.');
            if (name.endsWith(TMP_SUFFIX) || dot <= 0) {
                file.delete();
                continue;
            }
            String key = decodeKey(name.substring(0, dot));
            int index;
            try {
                index = Integer.parseInt(name.substring(dot + 1));
            } catch (NumberFormatException e) {
                index = -1;
            }
            // Catches files that fail to decode, a non-numeric suffix, or an index at or beyond
            // valueCount.
            if (key == null || index < 0 || index >= valueCount) {
                file.delete();
                continue;
            }
            Entry entry = found.get(key);
            if (entry == null) {
                entry = new Entry(key);
                found.put(key, entry);
            }
            entry.lengths[index] = file.length();
            // An entry's use time is the newest modification time among its files.
            entry.lastUsed = Math.max(entry.lastUsed, file.lastModified());
        }
        List<Entry> list = new ArrayList<>(found.values());
        // Inserting oldest first into the access-ordered map makes trimToSize evict in the same
        // order as before the restart.
        Collections.sort(list, (a, b) -> Long.compare(a.lastUsed, b.lastUsed));
        for (Entry entry : list) {
            // isComplete also sets readable, which removeEntry and trimToSize rely on.
            if (entry.isComplete()) {
                entries.put(entry.key, entry);
                size += entry.totalLength();
            } else {
                entry.deleteFiles();
            }
        }
    }

    public synchronized boolean contains(String key) {
        Entry entry = entries.get(key);
        // The map lookup counts as a use in memory order, but unlike get it does not touch the
        // file times, so that use is lost on reopen.
        return entry != null && entry.readable;
    }

    /**
     * The values of the entry, or null if there is none. Reading counts as a use.
     */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        // All streams are opened before any file time is changed, so a missing file leaves nothing
        // half done.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.cleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file was deleted behind the cache's back: the entry is gone.
            for (InputStream in : ins) {
                // Slots not yet filled are null, which closeQuietly ignores.
                closeQuietly(in);
            }
            removeEntry(entry);
            return null;
        }
        // Setting the modification time is how the use is remembered across restarts.
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            entry.cleanFile(i).setLastModified(now);
        }
        // The caller must close the Snapshot to release the streams.
        return new Snapshot(ins);
    }

    /**
     * An editor for the entry, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            // A new key gets an unreadable placeholder that get ignores and trimToSize skips until
            // the edit ends.
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    public synchronized boolean remove(String key) {
        Entry entry = entries.get(key);
        // An entry under edit cannot be removed; false is also returned for an unknown key.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        removeEntry(entry);
        return true;
    }

    private void removeEntry(Entry entry) {
        entry.deleteFiles();
        // Only readable entries were counted in size, so only they are subtracted.
        if (entry.readable) {
            size -= entry.totalLength();
        }
        entries.remove(entry.key);
    }

    /**
     * Deletes least recently used entries until the cache is within its size.
     */
    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Entry> it = entries.values().iterator();
        // Stops once within maxSize or after every entry has been visited; entries under edit or
        // unreadable are skipped, so size can stay above maxSize.
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next();
            if (entry.currentEditor != null || !entry.readable) {
                continue;
            }
            entry.deleteFiles();
            size -= entry.totalLength();
            it.remove();
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        Entry entry = editor.entry;
        // A second commit or abort from the same editor, or one from a stale editor, does nothing.
        if (entry.currentEditor != editor) {
            return;
        }
        // The dirty files are closed before they are checked and renamed.
        editor.closeStreams();
        // Success requires a dirty file for every index: with valueCount 2 and only index 0
        // opened, the dirty files are deleted, a new entry is dropped and an existing readable
        // entry keeps its old values.
        boolean written = success;
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.dirtyFile(i).exists()) {
                    written = false;
                    break;
                }
            }
        }
        if (written) {
            // The size change is the difference: old total 100 bytes and new total 150 bytes adds
            // 50.
            long oldLength = entry.readable ? entry.totalLength() : 0;
            for (int i = 0; i < valueCount; i++) {
                File clean = entry.cleanFile(i);
                // The old file is deleted first because File.renameTo onto an existing file is
                // platform dependent.
                clean.delete();
                entry.dirtyFile(i).renameTo(clean);
                entry.lengths[i] = clean.length();
            }
            entry.readable = true;
            size += entry.totalLength() - oldLength;
        } else {
            for (int i = 0; i < valueCount; i++) {
                entry.dirtyFile(i).delete();
            }
        }
        entry.currentEditor = null;
        // Only an entry that never committed ends up here, so a failed first edit leaves no trace
        // in the map.
        if (!entry.readable) {
            entries.remove(entry.key);
        }
        trimToSize();
    }

    /**
     * Two lowercase hex digits per UTF-8 byte keep any key file-name safe: "ab" becomes "6162";
     * decodeKey reverses it.
     */
    private static String encodeKey(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String decodeKey(String hex) {
        // An odd length or a non-hex character gives null, which makes readEntries delete the
        // file.
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is dropped either way
            }
        }
    }

    /**
     * Open streams on the values of one entry, as they were when it was read.
     */
    public static final class Snapshot implements Closeable {
        /**
         * Index i is the stream of value i of the entry.
         */
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes new values of an entry; readers keep seeing the old values until commit.
     */
    public final class Editor {
        private final Entry entry;
        private final OutputStream[] outs;

        private Editor(Entry entry) {
            this.entry = entry;
            this.outs = new OutputStream[valueCount];
        }

        /**
         * Opening an index again closes its earlier stream and truncates the dirty file, so only
         * the last stream's bytes are committed.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                closeQuietly(outs[index]);
                outs[index] = new FileOutputStream(entry.dirtyFile(index));
                return outs[index];
            }
        }

        /**
         * Publishes the written values; an entry with an unwritten value is dropped instead.
         */
        public void commit() {
            completeEdit(this, true);
        }

        public void abort() {
            completeEdit(this, false);
        }

        private void closeStreams() {
            for (OutputStream out : outs) {
                closeQuietly(out);
            }
        }
    }

    /**
     * lengths holds each value's size as last committed or found at open; currentEditor is
     * non-null exactly while an edit of the key is open.
     */
    private final class Entry {
        private final String key;
        private final String fileName;
        private final long[] lengths = new long[valueCount];
        private boolean readable;
        private long lastUsed;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.fileName = encodeKey(key);
        }

        File cleanFile(int i) {
            return new File(directory, fileName + "." + i);
        }

        /**
         * Same name as the clean file plus the ".tmp" suffix, so readers never see a partial
         * write.
         */
        File dirtyFile(int i) {
            return new File(directory, fileName + "." + i + TMP_SUFFIX);
        }

        boolean isComplete() {
            for (int i = 0; i < valueCount; i++) {
                if (!cleanFile(i).exists()) {
                    return false;
                }
            }
            readable = true;
            return true;
        }

        long totalLength() {
            long total = 0;
            for (long length : lengths) {
                total += length;
            }
            return total;
        }

        /**
         * Removes both committed and in-progress files for every index; missing files are simply
         * not deleted.
         */
        void deleteFiles() {
            for (int i = 0; i < valueCount; i++) {
                cleanFile(i).delete();
                dirtyFile(i).delete();
            }
        }
    }
}
