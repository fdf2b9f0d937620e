/*
 * Failure hook carrying a message, extended by the install callback.
 */
package com.weltario.play.callback;

interface CallBack {
    void onFailure(String message);
}
