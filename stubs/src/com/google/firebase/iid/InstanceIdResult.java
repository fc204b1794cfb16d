// Stand-in for Firebase Instance ID's result type (see FirebaseInstanceId in this folder).
package com.google.firebase.iid;

/**
 * Lacks Firebase's getId().
 */
public interface InstanceIdResult {
    String getToken();
}
