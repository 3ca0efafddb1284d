package com.belretec.java1jdb;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;

/**
 * Runs SniffJdb as a process (this JVM's java, class path target/classes) in a new working
 * directory and home, types commands at it and waits for what it prints.
 */
class Session extends ExternalResource {
	static final String CLASSES = new File("target/classes").getAbsolutePath();
	static final String SAMPLES = new File("target/test-classes").getAbsolutePath();
	static final String JAVA = System.getProperty("java.home") + "/bin/java";

	File home, dir;
	private Process process;
	private PrintStream in;
	private final StringBuffer out = new StringBuffer();
	private int mark = 0;
	private final List<Process> others = new ArrayList<>();

	protected void before() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		dir = Files.createTempDirectory("work").toFile();
	}

	protected void after() {
		others.add(process);
		for (Process p : others)
			if (p != null)
				p.destroyForcibly();
	}

	/** Starts sniffjdb with these options and arguments. */
	Session start(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(JAVA, "-Duser.home=" + home, "-cp", CLASSES,
				"com.belretec.java1jdb.SniffJdb"));
		cmd.addAll(Arrays.asList(args));
		process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		in = new PrintStream(process.getOutputStream(), true);
		collect(process.getInputStream(), out);
		return this;
	}

	/** Starts another process, ended with this session, and waits until it prints ready. */
	void spawn(String ready, String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		others.add(p);
		StringBuffer printed = new StringBuffer();
		collect(p.getInputStream(), printed);
		synchronized (printed) {
			for (int i = 0; i < 150 && printed.indexOf(ready) < 0; i++)
				printed.wait(200);
		}
	}

	private static void collect(InputStream stream, StringBuffer into) {
		Thread t = new Thread(() -> {
			try {
				for (int c = stream.read(); c != -1; c = stream.read())
					synchronized (into) {
						into.append((char) c);
						into.notifyAll();
					}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The prompt, which the debugger's events may print amid other output: matches pass it over. */
	private static final Pattern PROMPT = Pattern.compile("\\(sniffjdb[^)]*\\) ");

	private String text() {
		return PROMPT.matcher(out).replaceAll("");
	}

	/** Waits until the output after the last match holds text; returns the output up to its end. */
	String expect(String text) throws Exception {
		int end = find(text, mark);
		String seen = text().substring(mark, end);
		mark = end;
		return seen;
	}

	/** Waits until the whole output holds text, wherever it stands. */
	void seen(String text) throws Exception {
		find(text, 0);
	}

	private int find(String text, int from) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		synchronized (out) {
			int i;
			while ((i = text().indexOf(text, from)) < 0) {
				if (System.currentTimeMillis() > end)
					fail("no \"" + text + "\" after:\n" + text().substring(0, from) + "\n-----\n" + text().substring(from));
				out.wait(200);
			}
			return i + text.length();
		}
	}

	/** Waits until the last thing printed is this prompt. */
	void prompt(String prompt) throws Exception {
		for (int i = 0; i < 150 && !out.toString().endsWith(prompt); i++)
			Thread.sleep(200);
		if (!out.toString().endsWith(prompt))
			fail("no prompt \"" + prompt + "\" at the end of:\n" + out);
	}

	/** The output that came since the last match, after waiting millis. */
	String rest(long millis) throws Exception {
		Thread.sleep(millis);
		synchronized (out) {
			return text().substring(mark);
		}
	}

	void type(String line) {
		in.println(line);
	}

	String send(String line, String text) throws Exception {
		type(line);
		return expect(text);
	}

	void closeInput() {
		in.close();
	}

	int exitCode() throws Exception {
		if (!process.waitFor(30, TimeUnit.SECONDS))
			fail("sniffjdb did not end:\n" + out);
		return process.exitValue();
	}

	/** The id that `threads` gives the thread of that name. */
	int threadId(String name) throws Exception {
		Matcher m = Pattern.compile("0x([0-9a-f]+), name=\"" + name + "\"").matcher(send("threads", "name=\"" + name + "\""));
		m.find();
		return Integer.parseInt(m.group(1), 16);
	}
}
