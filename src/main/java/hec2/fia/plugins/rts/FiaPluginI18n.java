package hec2.fia.plugins.rts;

import java.util.ResourceBundle;

/**
 * A text of the plug-in's message bundle, looked up by key.
 */
public class FiaPluginI18n
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages");
    private final String _key;

    private FiaPluginI18n(String key)
    {
        _key = key;
    }

    public static FiaPluginI18n getI18n(String key)
    {
        return new FiaPluginI18n(key);
    }

    public String getText()
    {
        return BUNDLE.getString(_key);
    }
}
