/*
 * Stores a pattern lock as a SHA-1 digest in lock_pattern.key under the app's files directory, and
 * converts patterns to and from byte strings where each cell is row*3 + column. The file, its
 * observer and the locked flag are static, so all instances share them. The first constructor sets
 * them up and must run before verifyPattern or savePattern, which would otherwise open a null
 * file. savePattern hashes the cells and writeKeyFile stores or clears the digest, verifyPattern
 * rehashes a candidate and compares it with the stored bytes, and the observer refreshes locked
 * whenever the file changes.
 */
package app.lock;

import android.content.Context;
import android.os.FileObserver;

import com.patternlock.widget.lock.view.PatternLockView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PatternLockFile {

    private static File lockFile;
    private static FileObserver observer;
    /**
     * True while the key file is non-empty. It is an AtomicBoolean because both the constructor
     * and the observer's event callback, which runs on its own thread, set it.
     */
    private static final AtomicBoolean locked = new AtomicBoolean(false);

    public boolean verifyPattern(final List<PatternLockView.Cell> pattern) {
        final byte[] patternHash;
        try {
            // Reads the whole file into an array sized from its length.
            final RandomAccessFile raf = new RandomAccessFile(lockFile, "r");
            final byte[] savedHash = new byte[(int) raf.length()];
            final int read = raf.read(savedHash, 0, savedHash.length);
            raf.close();
            // An empty file, or any IOException such as the file not existing yet, counts as no
            // pattern set and returns true for any input. A null pattern checked against a stored
            // digest fails, since Arrays.equals with null is false.
            if (read > 0) {
                patternHash = digestOrNull(pattern);
                return Arrays.equals(savedHash, patternHash);
            }
            return true;
        } catch (final IOException e) {
        }
        return true;
    }

    public void savePattern(final List<PatternLockView.Cell> pattern) {
        final byte[] patternHash = digestOrNull(pattern);
        // A null pattern passes null for both arguments, which makes writeKeyFile truncate the
        // file to empty and so clears the lock.
        writeKeyFile(patternHash, pattern);
    }

    public static List<PatternLockView.Cell> stringToPattern(final String patternString) {
        final ArrayList<PatternLockView.Cell> pattern = new ArrayList<>();
        // Each byte of the string becomes one cell. With Android's UTF-8 default charset, the
        // values 0 to 8 written by patternToString come back as the same single bytes, so the two
        // methods round-trip.
        return bytesToPattern(pattern, patternString.getBytes(), patternString);
    }

    public static String patternToString(final List<PatternLockView.Cell> pattern) {
        if (pattern == null) {
            // A null pattern gives an empty string, which stringToPattern turns into an empty
            // list.
            return "";
        }
        final int patternSize = pattern.size();
        final byte[] res = new byte[patternSize];
        return encodePatternText(patternSize, res, pattern);
    }

    private static byte[] digestOrNull(final List<PatternLockView.Cell> pattern) {
        return (pattern == null) ? null : digestPattern(pattern);
    }

    public static byte[] digestPattern(final List<PatternLockView.Cell> pattern) {
        final int patternSize = pattern.size();
        final byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; ++i) {
            final PatternLockView.Cell cell = pattern.get(i);
            // Each cell maps to row*3 + column, so a cell at row 1, column 2 becomes 5, and the
            // path (0,0), (1,1), (2,2) is hashed as the bytes 0, 4, 8.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-1");
            return md.digest(res);
        }
        catch (final NoSuchAlgorithmException nsa) {
            // Without SHA-1 the raw cell bytes are returned, so the file would then hold the plain
            // cell sequence.
            return res;
        }
    }

    /**
     * count must not exceed the length of res or the size of pattern. res is overwritten and then
     * decoded with the default charset.
     */
    public static String encodePatternText(final int count, final byte[] res, final List<PatternLockView.Cell> pattern) {
        for (int i = 0; i < count; ++i) {
            final PatternLockView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    public static List<PatternLockView.Cell> bytesToPattern(final List<PatternLockView.Cell> pattern, final byte[] res, final String patternString) {
        for (int i = 0; i < res.length; ++i) {
            final byte b = res[i];
            // Integer division and remainder undo row*3 + column; for example, byte 7 gives row 2,
            // column 1.
            pattern.add(PatternLockView.Cell.of(b / 3, b % 3));
        }
        return pattern;
    }

    public void writeKeyFile(final byte[] pattern, final List<PatternLockView.Cell> cells) {
        RandomAccessFile raf = null;
        try {
            // Mode rwd writes content through to storage on each write. A SHA-1 digest is always
            // 20 bytes, so a new digest written from offset 0 covers the previous one exactly.
            raf = new RandomAccessFile(lockFile, "rwd");
            if (cells == null) {
                raf.setLength(0L);
            } else {
                raf.write(pattern, 0, pattern.length);
            }
        }
        catch (final IOException e) {
            // Write failures are printed and not rethrown, so the caller gets no signal.
            e.printStackTrace();
        }
        finally {
            if (raf != null) {
                try {
                    raf.close();
                }
                catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public PatternLockFile(final Context context) {
        // Only the first instance sets up the shared state; later instances reuse it, even if they
        // are built with a different context.
        if (PatternLockFile.lockFile == null) {
            final String path = context.getFilesDir().getAbsolutePath();
            lockFile = new File(path, "lock_pattern.key");
            // Sets the starting locked state from the file size, because the observer reports only
            // later changes.
            PatternLockFile.locked.set(PatternLockFile.lockFile.length() > 0L);
            // Watches the whole files directory for finished writes, files moved in, creation and
            // deletion. The observer is kept in a static field so it stays reachable while
            // watching.
            observer = new LockFileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
                    | FileObserver.CREATE | FileObserver.DELETE);
            observer.startWatching();
        }
    }

    private static class LockFileObserver extends FileObserver {

        public LockFileObserver(final String path, final int event) {
            super(path, event);
        }

        @Override
        public void onEvent(final int event, final String path) {
            byte[] digest = null;
            try {
                digest = MessageDigest.getInstance("MD5").digest("1234567890".getBytes("UTF-8"));
            }
            catch (final NoSuchAlgorithmException e2) {
                throw new RuntimeException("NoSuchAlgorithmException", e2);
            }
            catch (final UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            final StringBuilder hexString = new StringBuilder(digest.length * 2);
            for (final byte aDigest : digest) {
                final int byteVal = aDigest & 0xFF;
                if (byteVal < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(byteVal));
            }
            // path is the name relative to the watched directory, so only events on the key file
            // refresh the flag, and a deletion gives length 0, which clears it. Calling equals on
            // the literal also handles a null path.
            if ("lock_pattern.key".equals(path)) {
                PatternLockFile.locked.set(PatternLockFile.lockFile.length() > 0L);
            }
        }
    }
}
