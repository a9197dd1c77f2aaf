package com.renmetro.software.core;

import com.renmetro.core.logger.Logger;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The licence in force: BASIC with a fixed storage quota until the licence server accepts a
 * product key, then PROFESSIONAL with no limit.
 */
public class License {

	public enum Limit {
		/**
		 * BASIC is 500 × 1024 × 1024 = 524,288,000 bytes; Long.MAX_VALUE stands for no limit.
		 */
		BASIC(500L * 1024L * 1024L), PROFESSIONAL(Long.MAX_VALUE);

		private final long limit;

		Limit(final long limit) {
			this.limit = limit;
		}

		public long getLimit() {
			return limit;
		}

		public String getDescription() {
			return Messages.getMessages().get(MessageType.LABEL, name());
		}
	}

	private static final License instance = new License();

	/**
	 * Volatile, as the licence may be activated on one thread and read on another.
	 */
	private volatile Limit limit = Limit.BASIC;
	private volatile String productKey;

	public static final License getInstance() {
		return instance;
	}

	public Limit getLimit() {
		return limit;
	}

	public String getProductKey() {
		return productKey;
	}

	/**
	 * Asks the licence server whether the key is valid; only its yes switches to PROFESSIONAL and
	 * keeps the key. A server that cannot be reached refuses.
	 */
	public boolean activate(final String key) {
		try {
			final URL url = new URL(ExternalLink.getInstance().get("License") + "?key="
					+ URLEncoder.encode(key, StandardCharsets.UTF_8));
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Each step waits at most 5000 ms before the IOException that refuses the key.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			try (InputStream in = connection.getInputStream()) {
				// The body must read exactly VALID in UTF-8 after trimming; anything else refuses.
				if (!"VALID".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim())) {
					return false;
				}
			}
		} catch (final IOException exception) {
			Logger.getInstance().log(exception);
			return false;
		}
		// Reached only after VALID, so a refused key leaves both the key and the limit as they
		// were.
		productKey = key;
		limit = Limit.PROFESSIONAL;
		return true;
	}
}
