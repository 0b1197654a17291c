// Stand-in for the host's time value: a date and time written as "ddMMMyyyy HHmm".
package hec.heclib.util;

import java.io.Serializable;

public class HecTime implements Serializable {
    private final String _dateTime;

    public HecTime(String dateTime) {
        _dateTime = dateTime;
    }

    public String date() {
        return _dateTime.split(" ")[0];
    }

    @Override
    public String toString() {
        return _dateTime;
    }
}
