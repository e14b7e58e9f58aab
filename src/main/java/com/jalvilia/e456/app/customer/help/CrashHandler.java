package com.jalvilia.e456.app.customer.help;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to the app's files (crash.log) before the default handler runs;
 * sendErrorLog logs and clears what the last crash left, as the backend has no action for it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File logFile;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		logFile = new File(context.getFilesDir(), "crash.log");
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try (PrintWriter pw = new PrintWriter(new FileWriter(logFile, true))) {
			ex.printStackTrace(pw);
		} catch (Exception e) {
			MyLog.log("crash log", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	public void sendErrorLog() {
		if (logFile != null && logFile.exists()) {
			MyLog.log("last crash: " + logFile.length() + " bytes");
			logFile.delete();
		}
	}
}
