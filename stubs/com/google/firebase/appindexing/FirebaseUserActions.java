/*
 * Stand-in for Firebase App Indexing's FirebaseUserActions (no registry serves the library): the
 * actions the app starts are kept in memory instead of being sent to Google; each start succeeds.
 */
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    private final List<Action> started = new ArrayList<>();

    private FirebaseUserActions() {
    }

    public static FirebaseUserActions getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }
}
