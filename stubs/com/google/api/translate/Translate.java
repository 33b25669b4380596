/*
 * Stand-in for the translation library, whose service is gone: it hands the text to Debian's
 * Apertium ("apertium eng-spa" and the like, text on standard input). A pair that Apertium lacks
 * makes execute throw.
 */
package com.google.api.translate;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Translate {

	public static final Translate DEFAULT = new Translate();

	public String execute(String text, Language from, Language to) throws Exception {
		Process process = new ProcessBuilder("apertium", "-u", from.code + "-" + to.code).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(text.getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new Exception("apertium " + from.code + "-" + to.code + " failed: " + err.trim());
		}
		return out.trim();
	}
}
