// Stand-in for the company's servers: the images it draws (captcha, placeholder for stored pictures).
package com.dalbevex.stub.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** PNGs drawn with java.awt.image and ImageIO; digits from a built-in 5x7 pixel font (no fonts needed). */
public class Images {

	private static final String[] DIGITS = {
			"01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11111000100010000010000011000101110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };

	/** A picture of one solid colour (the stand-in for any seeded picture). */
	public static byte[] placeholder(int width, int height, int rgb) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		return png(img);
	}

	/** The captcha picture: the digits, dark on light, with a few noise dots. */
	public static byte[] captcha(String digits) {
		int scale = 4, cell = 6 * scale, w = digits.length() * cell + 2 * scale, h = 7 * scale + 4 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, (x * 7 + y * 13) % 23 == 0 ? 0x9999cc : 0xf2f2f2);
			}
		}
		for (int i = 0; i < digits.length(); i++) {
			String glyph = DIGITS[digits.charAt(i) - '0'];
			int ox = scale + i * cell, oy = 2 * scale + (i % 2 == 0 ? -scale / 2 : scale / 2);
			for (int gy = 0; gy < 7; gy++) {
				for (int gx = 0; gx < 5; gx++) {
					if (glyph.charAt(gy * 5 + gx) == '1') {
						for (int dy = 0; dy < scale; dy++) {
							for (int dx = 0; dx < scale; dx++) {
								img.setRGB(ox + gx * scale + dx, oy + gy * scale + dy, 0x1a3d8f);
							}
						}
					}
				}
			}
		}
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
