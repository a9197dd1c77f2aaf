package com.renmetro.software.core.ui.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

/**
 * The Class ImageCache. Loads each image of the resource folder images/ once; tinted copies are
 * kept under the name and the colour.
 */
public final class ImageCache {

	/** The Constant instance. */
	private static final ImageCache instance = new ImageCache();

	/** The images. */
	private final Map<String, Image> images = new HashMap<>();

	/**
	 * Gets the single instance of ImageCache.
	 *
	 * @return single instance of ImageCache
	 */
	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * Instantiates a new image cache.
	 */
	private ImageCache() {
	}

	/**
	 * Gets the image.
	 *
	 * @param name the file name under images/
	 * @return the image
	 */
	public synchronized Image getImage(String name) {
		Image image = images.get(name);
		if (image == null) {
			// The class loader path has no leading slash and is read from the root of the
			// classpath.
			try (InputStream in = ImageCache.class.getClassLoader().getResourceAsStream("images/" + name)) {
				if (in == null) {
					// A missing file fails at once instead of giving an empty image.
					throw new IllegalArgumentException("No image: " + name);
				}
				// A stream-loaded image is decoded here, before the stream is closed.
				image = new Image(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Only loaded images are cached; a failed name is tried again on the next call.
			images.put(name, image);
		}
		return image;
	}

	/**
	 * Gets the image view.
	 *
	 * @param name the name
	 * @return the image view
	 */
	public ImageView getImageView(String name) {
		return new ImageView(getImage(name));
	}

	/**
	 * Gets the image view with every pixel recoloured, keeping its alpha.
	 *
	 * @param name the name
	 * @param color the color, null for the image as it is
	 * @return the image view
	 */
	public synchronized ImageView getImageView(String name, Color color) {
		// Without a colour the untinted cached image is used.
		if (color == null) {
			return getImageView(name);
		}
		// Colour text is 0x plus rrggbbaa, e.g. a red tint of lock.png is kept under
		// lock.png#0xff0000ff.
		String key = name + "#" + color;
		Image image = images.get(key);
		if (image == null) {
			image = tint(getImage(name), color);
			images.put(key, image);
		}
		// Every call gets its own view; the image behind it is shared.
		return new ImageView(image);
	}

	/**
	 * Tint.
	 *
	 * @param source the source
	 * @param color the color
	 * @return the image
	 */
	private Image tint(Image source, Color color) {
		// The size is truncated to whole pixels.
		int width = (int) source.getWidth();
		int height = (int) source.getHeight();
		WritableImage image = new WritableImage(width, height);
		PixelReader reader = source.getPixelReader();
		PixelWriter writer = image.getPixelWriter();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Takes only red, green and blue from the colour; the colour's opacity is ignored,
				// e.g. a source pixel of opacity 0.5 stays at 0.5.
				writer.setColor(x, y, Color.color(color.getRed(), color.getGreen(), color.getBlue(), reader.getColor(x, y).getOpacity()));
			}
		}
		return image;
	}

}
