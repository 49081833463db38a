package com.britevel.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class DeCompileJarTest {
	@Test
	public void extractsTheJarAndDecompilesItsClasses() throws Exception {
		File dir = Files.createTempDirectory("decompile").toFile();
		File jar = new File(dir, "app.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("com/britevel/util/Round.class"));
		FileUtil.copyStream(Round.class.getResourceAsStream("Round.class"), out);
		out.putNextEntry(new JarEntry("notes/readme.txt"));
		out.write("notes".getBytes());
		out.putNextEntry(new JarEntry("../outside.txt"));
		out.write("outside".getBytes());
		out.close();

		String classDir = dir + "/classes/", javaDir = dir + "/java/";
		new DeCompileJar(classDir, javaDir, jar.getPath()).doit();
		assertTrue(new File(classDir + "com/britevel/util/Round.class").isFile());
		assertEquals("notes", FileUtil.readFile(classDir + "notes/readme.txt"));
		// The ../outside.txt entry must not be written one level above classDir.
		assertFalse(new File(dir, "outside.txt").exists());
		// the decompiler runs on its own, so its output is waited for
		String source = javaDir + "com/britevel/util/Round.java", method = "public static double round(double, int);";
		// Polls up to 100 times at 100 ms, about ten seconds. String.valueOf turns a null from
		// readFile into "null", so the loop does not throw before the file exists.
		for (int i = 0; i < 100 && !String.valueOf(FileUtil.readFile(source)).contains(method); i++)
			Thread.sleep(100);
		assertTrue(FileUtil.readFile(source).contains(method));
	}
}
