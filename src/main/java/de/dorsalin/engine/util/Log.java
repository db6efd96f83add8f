package de.dorsalin.engine.util;

import java.util.logging.Logger;

/**
 * Gives access to the one logger shared by the whole engine.
 */
public final class Log {

	/**
	 * Name of the shared logger
	 */
	private static final String LOGGER_NAME = "de.dorsalin.engine";

	private static Logger logger = null;

	private Log() {
	}

	/**
	 * Returns the shared engine logger, which is created on the first call. It uses the console
	 * handler of the root logger.
	 * 
	 * @return The engine logger
	 */
	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(LOGGER_NAME);
		}
		return logger;
	}
}
