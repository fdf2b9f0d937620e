/*
 * Stand-in for the Google+ API (not served). Its client binds to Google Play services like the
 * real one; it reaches no Google server and knows of no signed-in person, so getCurrentPerson
 * gives null.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.StandInClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api<Api.ApiOptions.NoOptions> API =
            StandInClient.api("Plus.API", 2, "com.google.android.gms.plus.service.START");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("profile");
    public static final PeopleApi PeopleApi = new PeopleApi();

    private Plus() {
    }

    public static final class PeopleApi {
        public Person getCurrentPerson(GoogleApiClient client) {
            // Always null, and the client is ignored; the Google+ library gives the signed-in
            // user's profile once it is loaded.
            return null;
        }
    }
}
