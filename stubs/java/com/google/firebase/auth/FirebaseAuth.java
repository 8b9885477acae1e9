// Stand-in for Firebase Authentication (not served by any registry): only the members this app calls.
package com.google.firebase.auth;

/**
 * Sign-in services are not rebuilt, so no user is ever signed in here.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    /**
     * Unlike Firebase, needs no initialised FirebaseApp.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
