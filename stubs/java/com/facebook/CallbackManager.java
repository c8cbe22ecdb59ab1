// Stand-in for the Facebook SDK's CallbackManager: the real one routes the login activity's result to
// the registered callback. The stand-in LoginManager opens no activity and answers the callback itself,
// so onActivityResult finds nothing of its own and returns false.
package com.facebook;

import android.content.Intent;

/**
 * A class here, while the Facebook SDK's CallbackManager is an interface.
 */
public class CallbackManager {

    private Object callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** For LoginManager: the callback registered on this manager. */
    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public Object getCallback() {
        return callback;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
