/*
 * Hands back a reply string on success, or an exception on failure.
 */
package com.weltario.play.callback;

public interface JsonCallback {
    void onSuccess(String results);
    void onFailure(Exception e);
}
