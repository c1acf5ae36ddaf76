/*
 * Captures System.out in a UTF-8 buffer while the stock query command runs, then checks the
 * printed text for the looked-up classification id and the found material.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.Ui;

/** 库存查询: finds the raw material classified under ICM0802 by its 材料标记 (the command only prints what it finds). */
public class StockQueryCommandTest {
	@TempDir
	File dir;

	@Test
	void findsTheMaterialByItsClassificationMark() throws Exception {
		Ui.site(dir, "areaC.json");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Ui.run("com.ixvedex.chint.sap2.commands.StockQueryCommand", "");
		} finally {
			// Restored in finally, so output goes back to the console even when the command
			// throws.
			System.setOut(out);
		}
		// Decoded with the same charset the PrintStream encodes with, so the Chinese text compares
		// correctly.
		String text = printed.toString(StandardCharsets.UTF_8.name());
		assertTrue(text.contains("查找的icsId:1101"), text);
		assertTrue(text.contains("comp:2100300012/A-冷轧钢板 δ2.0"), text);
	}
}
