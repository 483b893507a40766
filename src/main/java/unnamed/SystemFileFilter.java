/*
 * Filters files by mode: 0 accepts names made of "cpu" and digits, 1 accepts files whose names
 * don't start with a dot, 2 accepts directories whose names don't start with a dot, and any other
 * mode accepts any directory.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class SystemFileFilter implements FileFilter {
    public final int mode;

    public SystemFileFilter(int i) {
        this.mode = i;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File pathname) {
        String name;
        String name2;
        switch (this.mode) {
            case 0:
                // Pattern.matches must match the whole name, so "cpu12" passes while "cpufreq" and
                // "cpu" fail.
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            case 1:
                return pathname.isFile() && (name = pathname.getName()) != null && !name.startsWith(".");
            case 2:
                return pathname.isDirectory() && (name2 = pathname.getName()) != null && !name2.startsWith(".");
            default:
                return pathname.isDirectory();
        }
    }
}
