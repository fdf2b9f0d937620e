/*
 * Tells the caller whether a permission request was agreed or refused.
 */
package com.weltario.play.callback;

public interface PermissionCallback {
     void onAgree();
     void onRefused();
}
