/*
 * Runs a real mosquitto process for tests, on a loopback port that start chooses once and that
 * stays fixed for the object's life. start writes a config into a fresh temp directory, adds
 * logins with mosquitto_passwd when any are given, registers a shutdown hook and calls launch,
 * which starts the process and waits until the port accepts connections. stop, restart and close
 * all act on the shared process field, which the shutdown hook also reads. publish opens its own
 * short-lived Paho client against uri.
 */
package elnenia.MQTTAlert;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A private mosquitto broker on 127.0.0.1 and a free port (apt-get install -y mosquitto).
 * start() lets anyone in; start("user", "password", ...) requires one of those logins.
 * stop() and restart() keep the port, for reconnect tests.
 */
final class Mosquitto implements AutoCloseable {
    final int port;
    final Path dir;
    /**
     * Null while stopped; volatile because the shutdown hook's thread reads it.
     */
    private volatile Process process;

    private Mosquitto(int port, Path dir) {
        this.port = port;
        this.dir = dir;
    }

    String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    void publish(String topic, String payload) throws Exception { publish(topic, payload, false); }

    /** Publishes one message with a client of its own (QoS 1). */
    void publish(String topic, String payload, boolean retained) throws Exception {
        // nanoTime gives each call its own client id, so publishers do not clash; in-memory
        // persistence writes no files.
        MqttClient c = new MqttClient(uri(), "pub-" + System.nanoTime(), new MemoryPersistence());
        c.connect();
        // The retained flag decides whether subscribers that connect later still get the message.
        c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, retained);
        c.disconnect();
        c.close();
    }

    static Mosquitto start(String... usersAndPasswords) throws IOException, InterruptedException {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed again so mosquitto can
        // bind that number.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Path dir = Files.createTempDirectory("mosquitto");
        // "user" keeps mosquitto from switching to another account that could not read dir
        String conf = "listener " + port + " 127.0.0.1\n"
                + "user " + System.getProperty("user.name") + "\n"
                + "persistence false\n"
                + "log_dest stdout\n";
        // No arguments means anonymous access; otherwise the arguments are read as user, password
        // pairs, and the loop bound skips an odd last one.
        if (usersAndPasswords.length == 0) {
            conf += "allow_anonymous true\n";
        } else {
            Path passwd = Files.createFile(dir.resolve("passwd"));
            for (int i = 0; i + 1 < usersAndPasswords.length; i += 2) {
                Process p = new ProcessBuilder(tool("mosquitto_passwd"), "-b", passwd.toString(),
                        usersAndPasswords[i], usersAndPasswords[i + 1]).inheritIO().start();
                // -b takes the password from the command line; any non-zero exit aborts start.
                if (p.waitFor() != 0) throw new IOException("mosquitto_passwd failed");
            }
            conf += "allow_anonymous false\npassword_file " + passwd + "\n";
        }
        Files.writeString(dir.resolve("mosquitto.conf"), conf);
        Mosquitto m = new Mosquitto(port, dir);
        // The hook reads m.process only at exit, so it kills whichever process restart launched
        // last.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            Process p = m.process;
            if (p != null) p.destroyForcibly(); // never outlive the JVM
        }));
        m.launch();
        return m;
    }

    private static String tool(String name) {
        // The first executable copy found in these directories wins; otherwise the bare name is
        // left for ProcessBuilder to find on the PATH.
        for (String d : new String[] {"/usr/sbin/", "/usr/bin/", "/usr/local/sbin/", "/usr/local/bin/"}) {
            if (new File(d + name).canExecute()) return d + name;
        }
        return name;
    }

    private void launch() throws IOException, InterruptedException {
        Path log = dir.resolve("mosquitto.log");
        Process p;
        try {
            // The log is opened for appending, so after a restart it holds the output of every
            // run.
            p = new ProcessBuilder(tool("mosquitto"), "-c", dir.resolve("mosquitto.conf").toString())
                    .redirectErrorStream(true)
                    .redirectOutput(Redirect.appendTo(log.toFile()))
                    .start();
        } catch (IOException e) {
            throw new IOException("cannot start mosquitto (apt-get install -y mosquitto)", e);
        }
        process = p;
        // Polls the port every 50 ms, each attempt waiting up to 200 ms, for at most 10 s; a
        // process that exits early fails at once, with its log in the message.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (IOException notYet) {
                if (!p.isAlive() || System.nanoTime() > deadline) {
                    p.destroyForcibly();
                    throw new IOException("mosquitto did not listen on " + port + ": " + Files.readString(log));
                }
                Thread.sleep(50);
            }
        }
    }

    /** Stops the broker; clients see the connection drop. */
    void stop() throws InterruptedException {
        Process p = process;
        if (p != null) {
            // destroy asks the process to end and waitFor blocks until it has, so the port is free
            // for launch; clearing the field makes a second stop do nothing.
            p.destroy();
            p.waitFor();
            process = null;
        }
    }

    /** Starts the broker again on the same port with the same configuration. */
    void restart() throws IOException, InterruptedException {
        stop();
        launch();
    }

    @Override
    public void close() throws InterruptedException, IOException {
        stop();
        // Deletes only the files directly in dir, which covers everything start and launch create:
        // config, passwd and log.
        try (var files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.deleteIfExists(f);
        }
        Files.deleteIfExists(dir);
    }
}
