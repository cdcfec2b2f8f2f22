/*
 * Stand-in for Firebase Storage's StorageReference: a path below the local storage folder.
 */
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Starts copying this reference's file into the destination; listeners hear of it on the main thread. */
    public FileDownloadTask getFile(File destination) {
        File folder = FirebaseStorage.folder();
        return new FileDownloadTask(folder == null ? null : new File(folder, path), destination);
    }
}
