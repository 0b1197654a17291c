// Stand-in for the application's file manager: files, folder listings and folder copies on the local disk.
package com.rma.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public class FileManagerImpl {
    private static final FileManagerImpl INSTANCE = new FileManagerImpl();

    public static FileManagerImpl getFileManager() {
        return INSTANCE;
    }

    public RmaFile getFile(String path) {
        return new RmaFile(path);
    }

    /**
     * The absolute paths of the files in a folder that the filter accepts, sorted; empty when the folder is missing.
     */
    public List<String> list(String directory, FileFilter filter, boolean recursive) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(directory).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (filter.accept(f)) {
                paths.add(f.getAbsolutePath());
            }
            if (recursive && f.isDirectory()) {
                paths.addAll(list(f.getPath(), filter, true));
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /**
     * Copies the files under one folder into another, keeping their relative paths and leaving out
     * each file the exclude filter accepts. Returns the number of files copied.
     */
    public int copyDirectory(String from, String to, FilenameFilter exclude, CopyDirProgressCallback callback) {
        Path source = Path.of(from);
        int count = 0;
        try (Stream<Path> walk = Files.walk(source)) {
            for (Path path : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                if (exclude != null && exclude.accept(path.getParent().toFile(), path.getFileName().toString())) {
                    continue;
                }
                if (callback.copyCanceled()) {
                    break;
                }
                Path target = Path.of(to).resolve(source.relativize(path).toString());
                Files.createDirectories(target.getParent());
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                if (++count % callback.getNotifyCount() == 0) {
                    callback.fileCopied(count);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        callback.copyFinished(count);
        return count;
    }
}
