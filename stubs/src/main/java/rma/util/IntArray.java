// Stand-in for the application's growable int list.
package rma.util;

import java.io.Serializable;
import java.util.Arrays;

public class IntArray implements Serializable {
    private int[] _values = new int[0];

    public void add(int value) {
        _values = Arrays.copyOf(_values, _values.length + 1);
        _values[_values.length - 1] = value;
    }

    public int get(int index) {
        return _values[index];
    }

    public boolean isEmpty() {
        return _values.length == 0;
    }
}
