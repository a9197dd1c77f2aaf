package com.renmetro.software;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Starts the JavaFX toolkit once for all tests, and runs code on its thread.
 */
public final class FX {

	/**
	 * Read and written only inside the synchronized start.
	 */
	private static boolean started;

	public static synchronized void start() {
		if (!started) {
			// The toolkit can be started only once per JVM. The flag keeps later test classes from
			// starting it again.
			Platform.startup(() -> { });
			// Closing a test's last stage must not shut down the toolkit for the tests after it.
			Platform.setImplicitExit(false);
			started = true;
		}
	}

	/**
	 * Runs the code on the FX thread and waits for its result.
	 */
	public static <T> T call(Callable<T> code) throws Exception {
		start();
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				future.complete(code.call());
			} catch (Throwable throwable) {
				// Any error reaches the caller through get, instead of leaving the future open
				// until the timeout.
				future.completeExceptionally(throwable);
			}
		});
		// A stuck FX thread fails the test after 20 seconds with a TimeoutException.
		return future.get(20, TimeUnit.SECONDS);
	}

	public static void run(Runnable code) throws Exception {
		call(() -> {
			code.run();
			return null;
		});
	}
}
