// Stand-in for GeoTools' Transaction: runs added work at once (AUTO_COMMIT) or at commit.
package org.geotools.data;

import java.io.IOException;

public interface Transaction {
    Transaction AUTO_COMMIT = Work::run;

    void add(Work work) throws IOException;

    interface Work {
        void run() throws IOException;
    }
}
