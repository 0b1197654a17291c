// Stand-in for the host's ModelLinkingException.
package hec2.plugin.lang;

public class ModelLinkingException extends Exception {
    public ModelLinkingException(String message) {
        super(message);
    }
}
