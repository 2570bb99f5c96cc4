// Stand-in for the image-upload service's completion listener (UPYUN UpCompleteListener). Not the real SDK: the interface only.
package com.upyun.library.listener;

/**
 * Told once when an upload ends: whether it succeeded, and the reply (JSON with the file's "url")
 * or the error text.
 */
public interface UpCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
