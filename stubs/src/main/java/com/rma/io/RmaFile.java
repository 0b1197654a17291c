// Stand-in for the application's file type.
package com.rma.io;

import java.io.File;

public class RmaFile extends File {
    public RmaFile(String path) {
        super(path);
    }
}
