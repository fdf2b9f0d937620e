/*
 * Stand-in for the Google+ people API (not served): a signed-in person.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();
}
