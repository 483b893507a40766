/*
 * Reads the output of a shell command line by line on its own thread and appends the kept lines,
 * each with a newline, to a file stream. However the loop ends, it then destroys the process and
 * closes both streams.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import app.cylania.utils.LogUtils;

/**
 * Thread that runs the logcat command and writes every line of this process (lines containing
 * pid) to outputStream, until running is cleared or logcat ends. LogcatHelper sets the fields
 * before start().
 */
public final class LogDumper extends Thread {
    public BufferedReader logReader;
    /**
     * Volatile so that a clear from another thread is seen; it is checked only between lines, so a
     * blocked readLine delays the stop until logcat prints again.
     */
    public volatile boolean running;
    public String command;
    public FileOutputStream outputStream;
    public String pid;

    @Override
    public void run() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            logReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line;
            while (running && (line = logReader.readLine()) != null) {
                if (line.length() == 0 || outputStream == null) {
                    continue;
                }
                // A null pid keeps every non-empty line; otherwise the pid is matched as a
                // substring anywhere in the line.
                if (pid == null || line.contains(pid)) {
                    outputStream.write((line + "\n").getBytes());
                }
            }
        } catch (IOException e) {
            LogUtils.e("LogcatHelper", "LogDumper error: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
            try {
                if (logReader != null) {
                    logReader.close();
                    logReader = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (IOException e) {
                LogUtils.e("LogcatHelper", "LogDumper close error: " + e.getMessage());
            }
        }
    }
}
