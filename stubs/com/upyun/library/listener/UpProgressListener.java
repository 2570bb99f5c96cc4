// Stand-in for the image-upload service's progress listener (UPYUN UpProgressListener). Not the real SDK: the interface only.
package com.upyun.library.listener;

/**
 * Told how many bytes of an upload have been written so far.
 */
public interface UpProgressListener {

    void onRequestProgress(long bytesWrite, long contentLength);
}
