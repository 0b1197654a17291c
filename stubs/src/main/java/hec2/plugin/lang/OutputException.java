// Stand-in for the host's OutputException.
package hec2.plugin.lang;

public class OutputException extends Exception {
    public OutputException(String message) {
        super(message);
    }
}
