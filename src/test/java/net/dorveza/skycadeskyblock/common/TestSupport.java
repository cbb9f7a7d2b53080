/*
 * Test helpers that prepare the database and run folders and drive host processes. resetDatabase
 * rebuilds the tables from the schema and setup scripts. runFolder wipes a folder and packs
 * target/classes into the plugin jar, and serverFolder and proxyFolder then add configs pointed at
 * the test database and channel. HostProcess starts a host from stubs/ in such a folder and
 * records its console output. await and awaitLine poll that output with a 20-second limit. Paths
 * are relative to the working directory, reaching sibling folders with ../.
 */
package net.dorveza.skycadeskyblock.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Shared by the proxy and the server tests: the database, the plugin jar, and hosts started as
 * processes from their stand-ins' run commands. Uses no host classes.
 */
public class TestSupport {

    /** The Redis channel the tests' plug-ins use (SKYBLOCK_TEST_CHANNEL, default SkyblockTest). */
    public static final String CHANNEL = System.getenv().getOrDefault("SKYBLOCK_TEST_CHANNEL", "SkyblockTest");
    /** The database the tests use (SKYBLOCK_TEST_DB, default skyblock); it must exist. */
    public static final String DATABASE = System.getenv().getOrDefault("SKYBLOCK_TEST_DB", "skyblock");

    public static Connection database() throws SQLException {
        // Each call opens a new connection to the local MySQL database named by DATABASE, and the
        // caller must close it.
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + DATABASE + "?useSSL=false", "root", "");
    }

    /** A server's run folder: the plugin jar, the stand-in plug-ins' run files and its config. */
    public static File serverFolder(String name, String type) throws IOException {
        // runFolder first deletes any earlier folder of the same name, so worlds or configs from a
        // previous run never leak in.
        File dir = runFolder(name);
        // copyTree does not replace existing files, so it depends on the wipe just done; a file
        // already in the folder would make it throw.
        copyTree(Paths.get("../stubs/bukkit/run"), dir.toPath());
        write(new File(dir, "plugins/DorvezaSkyblock/config.yml"), "name: " + name + "\ntype: " + type + "\nchannel: " + CHANNEL + "\n");
        File core = new File(dir, "plugins/DorvezaCore/config.yml");
        // This reads the core config just copied, so it must follow copyTree. Only the exact text
        // "name: skyblock" is replaced; a differently written line is left unchanged.
        write(core, new String(Files.readAllBytes(core.toPath()), StandardCharsets.UTF_8).replace("name: skyblock", "name: " + DATABASE));
        return dir;
    }

    /** The proxy's run folder with the shipped config (test database and channel) and rewards. */
    public static File proxyFolder() throws IOException {
        File dir = runFolder("proxy");
        String config = new String(Files.readAllBytes(Paths.get("../run-config/proxy/config.yml")), StandardCharsets.UTF_8);
        // Both replacements are literal text matches against the shipped config, and a line that
        // doesn't match stays as shipped.
        write(new File(dir, "plugins/DorvezaSkyblock/config.yml"), config.replace("name: skyblock", "name: " + DATABASE).replace("channel: Skyblock", "channel: " + CHANNEL));
        // The copy needs rewards.yml in the build output, so the main build must have run first.
        Files.copy(Paths.get("target/classes/rewards.yml"), new File(dir, "plugins/DorvezaSkyblock/rewards.yml").toPath());
        return dir;
    }

    /** Creates the tables anew and loads the network's setup data. */
    public static void resetDatabase() throws Exception {
        try (Connection connection = database(); Statement statement = connection.createStatement()) {
            for (String file : new String[]{"../src/main/resources/schema.sql", "../run-config/setup.sql"}) {
                // Statements are cut at every semicolon, so the scripts can hold no semicolon
                // other than at statement ends. The schema runs before the setup data.
                for (String sql : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).split(";")) {
                    // The (?m) flag makes ^ and $ match per line, so a chunk that is only comments
                    // and blank lines, like text after the last semicolon, is skipped.
                    if (sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) continue;
                    if (sql.contains("CREATE TABLE")) {
                        // The table name is taken from the create statement, so "CREATE TABLE IF
                        // NOT EXISTS x_warps (...)" first runs "DROP TABLE IF EXISTS x_warps". The
                        // create then always builds a fresh, empty table.
                        statement.execute("DROP TABLE IF EXISTS " + sql.replaceAll("(?s).*CREATE TABLE IF NOT EXISTS (\\w+).*", "$1"));
                    }
                    statement.execute(sql);
                }
            }
        }
    }

    public static int count(String sql) throws SQLException {
        // This returns the first column of the first row, or 0 when there is no row, which suits
        // COUNT queries.
        try (Connection connection = database(); Statement statement = connection.createStatement()) {
            java.sql.ResultSet resultSet = statement.executeQuery(sql);
            return resultSet.next() ? resultSet.getInt(1) : 0;
        }
    }

    /** A run folder with the plugin jar (target/classes) in plugins/. */
    public static File runFolder(String name) throws IOException {
        File dir = new File("target/runs/" + name);
        deleteTree(dir.toPath());
        File plugins = new File(dir, "plugins/DorvezaSkyblock");
        plugins.mkdirs();
        Path classes = Paths.get("target/classes");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "plugins/DorvezaSkyblock.jar")));
             Stream<Path> files = Files.walk(classes)) {
            // Casting the method reference to Iterable lets the stream feed a for-each loop while
            // the try still closes it.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are relative to target/classes with separators turned into '/', as
                // jar entries require on every platform.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, jar);
                jar.closeEntry();
            }
        }
        return dir;
    }

    public static void write(File file, String text) throws IOException {
        // Missing parent folders are created first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                // Files.walk visits a folder before its contents, so each folder exists before
                // files are copied into it.
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
    }

    private static void deleteTree(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            // Reverse order puts a folder's contents before the folder itself, so files are
            // deleted first. A failed delete is ignored.
            files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        // The condition is polled every 50 ms for up to 20 seconds, and on timeout fail throws.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A copy of lines from index from on: a host's output list grows while a test reads it, which breaks a live sub-list. */
    public static List<String> since(List<String> lines, int from) {
        List<String> copy = new ArrayList<>(lines);
        // Copying first keeps size and contents consistent. A from index past the end is clamped,
        // giving an empty list.
        return copy.subList(Math.min(from, copy.size()), copy.size());
    }

    /** Waits until a line containing text is in lines (from index from on) and returns its index. */
    public static int awaitLine(List<String> lines, int from, String text) {
        long end = System.currentTimeMillis() + 20000;
        // i advances only when a line exists, so each line is checked once, and the loop sleeps
        // when caught up. With from 3 and a match at index 5, i becomes 6 and 5 is returned.
        for (int i = from; System.currentTimeMillis() < end; ) {
            if (i < lines.size()) {
                if (lines.get(i++).contains(text)) return i - 1;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // fail always throws; its generic return type only lets it stand as the int result.
        return fail("timed out waiting for '" + text + "' in " + since(lines, from));
    }

    /** A stand-in host (stubs/bungee or stubs/bukkit) started as a process, as run.sh starts it. */
    public static class HostProcess {
        /**
         * A copy-on-write list, because the reader thread appends while test threads read.
         */
        public final List<String> lines = new CopyOnWriteArrayList<>();
        private final Process process;
        private final PrintWriter input;

        public HostProcess(String module, String mainClass, File dir) throws IOException {
            String stub = "../stubs/" + module + "/target/";
            // The classpath is the stub's compiled classes plus the dependency list in
            // classpath.txt, trimmed of its line end, so the stub module must be built first.
            String classpath = new File(stub + "classes").getAbsolutePath() + File.pathSeparator
                    + new String(Files.readAllBytes(Paths.get(stub + "classpath.txt")), StandardCharsets.UTF_8).trim();
            // The process runs inside the run folder so its relative plugin paths resolve there.
            // stderr is merged so every line lands in lines.
            process = new ProcessBuilder("java", "-cp", classpath, mainClass).directory(dir).redirectErrorStream(true).start();
            // Auto-flush sends each typed line to the host's console at once.
            input = new PrintWriter(process.getOutputStream(), true);
            Thread reader = new Thread(() -> {
                try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = out.readLine()) != null; ) {
                        lines.add(line);
                        System.out.println("[" + dir.getName() + "] " + line);
                    }
                } catch (IOException ignored) {
                }
            });
            // As a daemon the reader can't keep the test JVM alive. Its loop ends when the process
            // closes its output.
            reader.setDaemon(true);
            reader.start();
            // This kills the host if the JVM exits without stop being called.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
        }

        public void type(String line) {
            input.println(line);
        }

        public int await(String text) {
            // The search starts at index 0, so a matching line printed earlier is found at once.
            // Use awaitLine with a start index to wait for a new one.
            return awaitLine(lines, 0, text);
        }

        public void stop() throws InterruptedException {
            // The host gets the console command "stop" and is killed if it hasn't exited within 20
            // seconds.
            type("stop");
            if (!process.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) process.destroyForcibly();
        }
    }
}
