// Stand-in for the application's time window.
package hec2.fia.model;

import com.rma.model.Manager;
import hec.heclib.util.HecTime;

public class TimeWindow extends Manager {
    public static final String EXTENSION = "tw";

    public void setStartTime(HecTime time) {
        set("start", time);
    }

    public void setEndTIme(HecTime time) {
        set("end", time);
    }

    public void setLookbackTime(HecTime time) {
        set("lookback", time);
    }
}
