/*
 * Compares each int in the R.java that aapt writes to target/aapt-r with the field of the same
 * name in the compiled R class.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** aapt must give every resource the number the committed R.java compiles in (res/values/public.xml). */
public class ResourceIdsTest {

	@Test
	public void aaptKeepsTheNumbersOfR() throws Exception {
		String generated = new String(Files.readAllBytes(Paths.get("target/aapt-r/com/zalmeno/activity/R.java")), "UTF-8");
		// Group 1 is a nested class name, which sets the current type; groups 2 and 3 are a field
		// under it and its hex value.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);").matcher(generated);
		String type = null;
		int checked = 0;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
				continue;
			}
			int committed = Class.forName("com.zalmeno.activity.R$" + type).getField(m.group(2)).getInt(null);
			assertEquals(type + "." + m.group(2), committed, Integer.decode(m.group(3)).intValue());
			checked++;
		}
		// Requiring more than 100 checks keeps a regex that finds nothing from passing.
		assertTrue(checked > 100);
	}
}
