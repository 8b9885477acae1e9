// Stand-in for Firebase Authentication (not served by any registry): only the members this app calls.
package com.google.firebase.auth;

/**
 * The signed-in user type returned by FirebaseAuth.getCurrentUser(); the app reads nothing from it.
 */
public abstract class FirebaseUser {
}
