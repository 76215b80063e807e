/*
 * Receives the result of CompressUtil.compressWithFile: either the written JPEG or the error.
 */
package com.zalnovan.oa.base;

import java.io.File;

public interface CompressCallback {
    void onSuccess(File file);

    void onError(Throwable e);
}
