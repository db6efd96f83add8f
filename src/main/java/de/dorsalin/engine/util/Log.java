package de.dorsalin.engine.util;

import java.util.logging.Logger;

/**
 * Gives access to the one logger shared by the whole engine.
 */
public final class Log {

	/**
	 * The static field keeps the logger, and any level set on it, from being garbage collected.
	 */
	private static final Logger logger = Logger.getLogger("de.dorsalin.engine");

	private Log() {
	}

	/**
	 * Returns the shared engine logger. It uses the console handler of the root logger.
	 * 
	 * @return The engine logger
	 */
	public static Logger getLogger() {
		return logger;
	}
}
