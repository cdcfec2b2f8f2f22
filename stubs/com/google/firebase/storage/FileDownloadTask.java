/*
 * Stand-in for Firebase Storage's FileDownloadTask. A worker thread copies the source file in
 * chunks; each chunk's progress (real bytes), then success or failure, is handed to the listeners
 * on the main thread. Listeners added after the end still hear the outcome.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private static final int CHUNK = 8192;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private TaskSnapshot result;
    private Exception error;

    FileDownloadTask(File source, File destination) {
        Thread worker = new Thread(() -> copy(source, destination), "storage-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void copy(File source, File destination) {
        try {
            if (source == null || !source.isFile()) {
                // A missing file fails with FileNotFoundException; Firebase fails with a
                // StorageException whose code is object-not-found.
                throw new FileNotFoundException("Object does not exist at location: " + source);
            }
            long total = source.length();
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[CHUNK];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    TaskSnapshot snapshot = new TaskSnapshot(done, total);
                    mainHandler.post(() -> progress(snapshot));
                }
            }
            TaskSnapshot snapshot = new TaskSnapshot(done, total);
            mainHandler.post(() -> succeed(snapshot));
        } catch (Exception e) {
            mainHandler.post(() -> fail(e));
        }
    }

    private void progress(TaskSnapshot snapshot) {
        for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
    }

    private void succeed(TaskSnapshot snapshot) {
        result = snapshot;
        for (OnSuccessListener<? super TaskSnapshot> listener : new ArrayList<>(successListeners)) {
            listener.onSuccess(snapshot);
        }
    }

    private void fail(Exception e) {
        error = e;
        for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
            listener.onFailure(e);
        }
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        // A finished task calls the new listener at once on the caller's thread, as the failure
        // listener below does too; Firebase posts it to the main thread.
        if (result != null) listener.onSuccess(result);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (error != null) listener.onFailure(error);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
