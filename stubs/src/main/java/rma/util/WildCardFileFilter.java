// Stand-in for the application's file filter by wild card ('*' and '?').
package rma.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class WildCardFileFilter implements FileFilter {
    private final Pattern _pattern;
    private boolean _acceptDirectories = true;

    public WildCardFileFilter(String wildCard) {
        _pattern = Pattern.compile(Pattern.quote(wildCard).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
    }

    public void setAcceptDirectories(boolean acceptDirectories) {
        _acceptDirectories = acceptDirectories;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() ? _acceptDirectories : _pattern.matcher(file.getName()).matches();
    }
}
