/*
 * Checks that createTexture on a path in a missing folder throws a RuntimeException whose cause is
 * an IOException.
 */
package de.dorsalin.engine.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void aMissingTextureFileIsReportedWithItsCause() {
		try {
			Tools.createTexture("no such folder/texture.png", true, true, true);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
