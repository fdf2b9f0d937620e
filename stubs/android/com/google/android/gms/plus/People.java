/*
 * Stand-in for the Google+ people API (not served): the result type of a people request.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;

public interface People {
    interface LoadPeopleResult extends Result {
    }
}
