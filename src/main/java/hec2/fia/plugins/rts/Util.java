package hec2.fia.plugins.rts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Util
{
    /**
     * Copies a class-path resource into a directory, which is made if needed, under the resource's own
     * file name, overwriting any earlier copy.
     * @return the absolute path of the copy
     */
    public static String copyFileFromResources(String resource, String directory)
    {
        File copy = new File(directory, resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = Util.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
            {
                throw new FileNotFoundException(resource);
            }
            copy.getParentFile().mkdirs();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return copy.getAbsolutePath();
    }
}
