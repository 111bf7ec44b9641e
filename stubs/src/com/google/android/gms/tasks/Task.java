// Stand-in for the Google Play services Tasks library, which can't be had here;
// written for this project, with only the members the app calls.
package com.google.android.gms.tasks;

/** An already-completed, successful task. */
public class Task<T> {
    public boolean isSuccessful() { return true; }

    /** The task is already complete, so the listener is called at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
