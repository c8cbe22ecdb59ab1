// Stand-in for Firebase's InstanceIdResult: this install's instance id and push token.
package com.google.firebase.iid;

/**
 * A class with a public constructor here, while in Firebase InstanceIdResult is an interface.
 */
public class InstanceIdResult {

    private final String id;
    private final String token;

    public InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
