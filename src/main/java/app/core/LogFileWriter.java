/*
 * Turns the characters written to it into timestamped lines and appends them to one file. write
 * splits the input at '\n', runs each finished line through the formatter into a pending buffer,
 * and writes the buffer out once it reaches BUFFER_SIZE characters; flush and close write it out
 * at once. The file is opened, appended and closed on each write-out, so nothing stays open
 * between calls. build deletes the files its clean strategy flags before the writer is made.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Writes formatted log lines to one file. Lines wait in memory until 8 KB gather or flush runs.
 * Before writing, a file that the rotation rule flags is renamed to "&lt;name&gt;.bak", replacing the
 * older one. After flush(false), lines are dropped until flush(true).
 */
public class LogFileWriter extends Writer {

    private static final int BUFFER_SIZE = 8192;

    public final File folder;
    public final FixedFileName fileName;
    public final FileRotationRule rotationRule;
    public final LogLineFormatter formatter;
    /**
     * Characters of the line still open, without its '\n'; they stay here across writes until the
     * newline comes, so a flush covers only lines that have ended.
     */
    public final StringBuilder line = new StringBuilder();
    public final StringBuilder pending = new StringBuilder();
    /**
     * Cleared by close() and flush(false); while false, write discards everything it gets,
     * including a newline that would end the open line.
     */
    public boolean writing = true;

    public LogFileWriter(Builder builder) {
        this.folder = builder.folder;
        this.fileName = builder.fileName;
        this.rotationRule = builder.rotationRule;
        this.formatter = builder.formatter;
    }

    @Override
    public synchronized void write(char[] cbuf, int off, int len) {
        if (!writing) {
            return;
        }
        for (int i = off; i < off + len; i++) {
            if (cbuf[i] == '\n') {
                pending.append(formatter.format(line.toString())).append('\n');
                line.setLength(0);
            } else {
                line.append(cbuf[i]);
            }
        }
        // The threshold counts chars, not bytes: 8192 ASCII chars become 8192 bytes in UTF-8, but
        // wider characters make the write-out larger.
        if (pending.length() >= BUFFER_SIZE) {
            writePending();
        }
    }

    @Override
    public void flush() {
        flush(true);
    }

    @Override
    public void close() {
        flush(false);
    }

    /**
     * Writes the waiting lines to the file; keepWriting says whether later lines are still taken.
     */
    public synchronized void flush(boolean keepWriting) {
        writePending();
        writing = keepWriting;
    }

    private void writePending() {
        if (pending.length() == 0) {
            return;
        }
        folder.mkdirs();
        File file = new File(folder, fileName.getName());
        // Rotation is checked only when lines are about to be written, so the file rotates on the
        // first write-out after the rule flags it; the old backup is deleted first so the rename
        // can take its name.
        if (file.exists() && rotationRule != null && rotationRule.shouldRotate(file)) {
            File backup = new File(folder, fileName.getName() + ".bak");
            backup.delete();
            file.renameTo(backup);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(pending.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("LogFileWriter", "", e);
        } finally {
            IoUtils2.closeQuietly(out);
        }
        // The buffer is emptied even when the write threw, so those lines are not written again
        // later.
        pending.setLength(0);
    }

    public static class Builder {
        public final File folder;
        public FixedFileName fileName = new FixedFileName("log.txt");
        public DefaultCleanStrategy cleanStrategy;
        public FileRotationRule rotationRule;
        public LogLineFormatter formatter = new LogLineFormatter();

        public Builder(String folder) {
            this.folder = new File(folder);
        }

        public Builder fileName(FixedFileName fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder cleanStrategy(DefaultCleanStrategy cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return this;
        }

        public Builder rotationRule(FileRotationRule rotationRule) {
            this.rotationRule = rotationRule;
            return this;
        }

        public Builder formatter(LogLineFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        /**
         * Deletes the folder's files that the clean strategy flags.
         */
        public LogFileWriter build() {
            // Cleaning runs once per build, before the writer exists; listFiles gives null for a
            // missing folder, and then nothing is deleted.
            File[] files = folder.listFiles();
            if (cleanStrategy != null && files != null) {
                for (File file : files) {
                    if (cleanStrategy.shouldClean(file)) {
                        file.delete();
                    }
                }
            }
            return new LogFileWriter(this);
        }
    }
}
