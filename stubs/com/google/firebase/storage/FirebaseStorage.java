/*
 * Stand-in for Firebase Storage, which is not served here and needs the app's Firebase project.
 * It serves files from a local folder: the system property "firebase.storage.dir" names it, and a
 * reference's path is read below that folder.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String FOLDER_PROPERTY = "firebase.storage.dir";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        // Works with no default FirebaseApp; Firebase's getInstance throws when none is
        // initialized.
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The folder the files are served from, or null when the setting is missing. */
    static File folder() {
        String path = System.getProperty(FOLDER_PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }
}
