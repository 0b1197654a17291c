// Stand-in for the application's progress callback of a folder copy.
package com.rma.io;

public interface CopyDirProgressCallback {
    int getNotifyCount();

    void fileCopied(int totalCount);

    boolean copyCanceled();

    void copyFinished(int totalCopied);
}
