// Stand-in for the host's forecast run time window.
package hec.model;

import hec.heclib.util.HecTime;
import java.io.Serializable;

public class RunTimeWindow implements Serializable {
    private final HecTime _start;
    private final HecTime _end;
    private final HecTime _lookback;

    public RunTimeWindow(HecTime start, HecTime end, HecTime lookback) {
        _start = start;
        _end = end;
        _lookback = lookback;
    }

    public HecTime getStartTime() {
        return _start;
    }

    public HecTime getEndTime() {
        return _end;
    }

    public HecTime getLookbackTime() {
        return _lookback;
    }

    public String getStartDateString() {
        return _start.date();
    }
}
