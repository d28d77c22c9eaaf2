/*
 * Runs a command by writing it, followed by exit, to the standard input of a spawned su or sh
 * process. It then gathers the standard output, error output and exit code into a CommandResult.
 * Standard output is read on the calling thread while a FutureTask reads the error stream, and
 * both are read to their end before waitFor. Failures are not thrown: they come back as result -1
 * with the exception's message in errorMsg. The process is destroyed in finally whenever it was
 * started.
 */
package veldatia.sal.impl.aosp.pack.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command ("su" when it needs root, else "sh") and gives its exit code and, when
 * asked for, what it printed.
 */
public class Shell {

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                os.write(command.getBytes());
                // The trailing exit makes the shell end after the command, so both streams reach
                // end of file and read() returns.
                os.writeBytes("\nexit\n");
                os.flush();
            }
            // The error stream is read on its own thread, so a full error pipe cannot stall the command.
            InputStream errorStream = process.getErrorStream();
            FutureTask<String> errorReader = new FutureTask<>(() -> read(errorStream));
            new Thread(errorReader).start();
            String success = read(process.getInputStream());
            // Blocks until the error reader is done. An IOException raised on that thread arrives
            // here wrapped in an ExecutionException.
            String error = errorReader.get();
            int result = process.waitFor();
            // Both streams have already been read to their end, so dropping the messages does not
            // skip draining the pipes.
            return isNeedResultMsg ? new CommandResult(result, success, error) : new CommandResult(result, null, null);
        } catch (IOException e) {
            return new CommandResult(-1, null, e.getMessage());
        } catch (ExecutionException e) {
            return new CommandResult(-1, null, e.getCause().getMessage());
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again for callers to
            // see.
            Thread.currentThread().interrupt();
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Line breaks are dropped: output "a\nb\n" becomes "ab".
     */
    private static String read(InputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        }
        return out.toString();
    }
}
