package me.galvimex.Essentials2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateSite;

/**
 * Starts the stand-in server in a temporary folder with the plug-in loaded from the build output
 * (target/classes) as the server loads a jar, and reads what players and the console received. The
 * update check goes through an HTTP proxy setting to the update-site stand-in on 127.0.0.1.
 */
public abstract class ServerTest {
	protected static final String VERSION;
	protected static final UpdateSite SITE;

	static {
		try (InputStream in = new FileInputStream("target/classes/plugin.yml")) {
			VERSION = new PluginDescriptionFile(in).getVersion();
			SITE = new UpdateSite(VERSION, 0);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(SITE.getPort()));
	}

	@TempDir
	protected Path dir;
	protected CraftServer server;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private final PrintStream stderr = System.err;

	@BeforeEach
	void startServer() throws Exception {
		UpdateSite.version = VERSION;
		PrintStream capture = new PrintStream(log, true, "UTF-8");
		System.setOut(capture);
		System.setErr(capture);
		start();
	}

	@AfterEach
	void stopServer() {
		server.shutdown();
		System.setOut(stdout);
		System.setErr(stderr);
	}

	/** A new server on the same folder, the plug-in's classes loaded afresh. */
	protected void start() throws Exception {
		server = new CraftServer(dir.toFile(), System.out);
		server.loadPlugin(new File("target/classes"));
		server.enablePlugins();
	}

	protected void restart() throws Exception {
		server.shutdown();
		start();
	}

	/** Everything printed so far: console lines, players' lines, the plug-in's own output. */
	protected String log() {
		return new String(log.toByteArray(), StandardCharsets.UTF_8);
	}

	protected CraftPlayer join(String name) {
		return server.join(name, "127.0.0.1");
	}

	protected CraftPlayer op(String name) {
		server.run("op " + name);
		return join(name);
	}

	/** What the player was shown while it typed the line, a line each. */
	protected String as(CraftPlayer p, String line) {
		int from = p.received.size();
		server.chat(p, line);
		return String.join("\n", p.received.subList(from, p.received.size()));
	}

	/** What the console was shown while the line ran, a line each. */
	protected String console(String line) {
		int from = server.console.size();
		server.run(line);
		return String.join("\n", server.console.subList(from, server.console.size()));
	}

	protected File data(String name) {
		return dir.resolve("plugins/Essentials2/" + name).toFile();
	}

	protected YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(data(name));
	}

	protected String text(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}
}
