// Stand-in for the Google Play services Tasks library, which can't be had here;
// written for this project, with only the members the app calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
