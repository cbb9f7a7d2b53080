// Stand-in for CraftBukkit (stubs/bukkit): entry point. java -cp ... org.bukkit.craftbukkit.Main [runFolder]
// Reads console lines from standard input (syntax in Console).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;

public final class Main {
    private Main() { }

    /** Starts a server in runFolder (plugins/ below it) and returns once it printed "Done". */
    public static Server start(File runFolder) throws InterruptedException {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        StreamHandler h = new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord r) { super.publish(r); flush(); }
        };
        h.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                // Lines carry the level and logger name but no timestamp, unlike the real server's
                // console format.
                String n = r.getLoggerName() == null || r.getLoggerName().isEmpty() || r.getLoggerName().equals("Minecraft") ? "" : "[" + r.getLoggerName() + "] ";
                StringBuilder sb = new StringBuilder("[" + r.getLevel() + "] " + n + formatMessage(r) + System.lineSeparator());
                if (r.getThrown() != null) {
                    java.io.StringWriter sw = new java.io.StringWriter();
                    r.getThrown().printStackTrace(new java.io.PrintWriter(sw));
                    sb.append(sw);
                }
                return sb.toString();
            }
        });
        root.addHandler(h);
        Server server = new Server(runFolder);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // Unlike CraftBukkit's option parsing, the only argument read is a run folder, defaulting
        // to the current directory.
        Server server = start(new File(args.length > 0 ? args[0] : "."));
        server.setExitOnStop(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.isRunning() && (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            try {
                server.dispatchConsoleLine(line.trim());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        server.shutdown();
        server.awaitStop();
        System.exit(0);
    }
}
