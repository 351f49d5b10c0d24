package com.VELDATRA.PhotoFrames.CityFrames.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square kernel over a bitmap's colour channels. Each weighted sum is divided by Factor.
 */
public class ConvolutionMatrix {

	public double[][] Matrix;
	public double Factor = 1;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++) {
			for (int x = 0; x < Matrix.length; x++) {
				Matrix[y][x] = config[y][x];
			}
		}
	}

	/**
	 * Returns a new bitmap. Each inner pixel gets the weighted sum of its 3x3 neighbourhood per
	 * channel, divided by Factor and clamped to 0..255, with its own alpha. Border pixels are
	 * copied.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] result = pixels.clone();
		for (int y = 1; y < height - 1; y++) {
			for (int x = 1; x < width - 1; x++) {
				double red = 0, green = 0, blue = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						int pixel = pixels[(y + i - 1) * width + x + j - 1];
						red += Color.red(pixel) * matrix.Matrix[i][j];
						green += Color.green(pixel) * matrix.Matrix[i][j];
						blue += Color.blue(pixel) * matrix.Matrix[i][j];
					}
				}
				result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
						clamp(red / matrix.Factor), clamp(green / matrix.Factor), clamp(blue / matrix.Factor));
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(result, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private static int clamp(double value) {
		return (int) Math.min(255, Math.max(0, value));
	}
}
