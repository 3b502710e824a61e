// Stand-in for Luban image compression (not served): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread about each image: onStart before it, then onSuccess with the compressed
 * file or onError.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
