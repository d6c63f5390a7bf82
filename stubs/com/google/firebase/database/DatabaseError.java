/*
 * Replacement for the Firebase Realtime Database client: the error that a cancelled read reports.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
