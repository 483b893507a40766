// Stand-in for Luban (top.zibin.luban), which no registry serves.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

/** Source of an image to compress; each call opens a fresh stream from the start. */
public interface InputStreamProvider {
    InputStream open() throws IOException;
}
