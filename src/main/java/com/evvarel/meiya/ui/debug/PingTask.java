/*
 * Runs the system ping against one host and collects the command's output lines, a failure note
 * when the command fails, and a header naming the host. All of this is sent as one string to the
 * diagnosis screen's handler, which appends it on the main thread.
 */
package com.evvarel.meiya.ui.debug;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings a host three times (the system's ping) and hands its output to the screen's handler.
 */
final class PingTask implements Runnable {
    private final DiagnosisActivity activity;
    private final String host;

    PingTask(DiagnosisActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void run() {
        StringBuilder out = new StringBuilder("[ping ").append(host).append("]\n");
        Process process = null;
        try {
            // The command is run as an argument array with no shell: "-c 3" sends three pings, and
            // "-w 10" sets a ten-second deadline for the whole run.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "10", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reads stdout to the end of the stream before waiting, so the process cannot block on
            // a full output pipe.
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            // A non-zero exit code, such as an unreachable host, adds a failure line after the
            // output that was already read.
            if (process.waitFor() != 0) {
                out.append("ping failed\n");
            }
        } catch (Exception e) {
            out.append("ping failed: ").append(e.getMessage()).append('\n');
        } finally {
            // The process is destroyed in every case, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }
        // A message is sent even after a failure, so the screen always gets a block of text for
        // each host.
        Message message = Message.obtain();
        message.obj = out.toString();
        activity.mHandler.sendMessage(message);
    }
}
