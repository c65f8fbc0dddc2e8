/*
 * Exposes painting operations to scripts by passing each call on to the shared AppState. Colour,
 * stroke and font are read from and written to that state, so a setColor or stroke change applies
 * to every later draw until changed again. All drawing targets the current layer of the current
 * image. Frame and layer edits go through the current AnimatedImage; several of them catch every
 * exception and return false or null, or simply do nothing. Colours and images reach scripts
 * wrapped in ScriptColor and ScriptImage.
 */
package de.renlezo.brightpaint.scriptobjects;

import de.renlezo.brightpaint.model.AnimatedImage;
import de.renlezo.brightpaint.model.AppState;
import de.renlezo.brightpaint.model.Layer;
import de.renlezo.generalclasses.core.Log;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.File;

/**
 * This class will be an object accessible from scripts
 *
 */
public class ScriptPainter {
	/**
	 * Shared application state; holds the current image, colour, stroke and font that every method
	 * here reads or changes.
	 */
	private AppState context;
	
	public ScriptPainter(AppState context) {
		this.context = context;
	}

	public int random(int max) {
		// Rounding makes the range 0 to max inclusive; for example, max 2 yields 0, 1 or 2.
		return (int) Math.round(Math.random() * max);
	}

	public int random(int min, int max) {
		// Rounds a value in 0..(max-min) and then shifts it up by min; for example, min 3 and max
		// 5 give 0..2, which becomes 3..5.
		return (int) Math.round(Math.random() * (max-min)) + min;
	}
	
	public ScriptColor getCurrentColor() {
		return new ScriptColor(context.getColor());
	}

	// clamps to 0..255; the min and max arguments are not used
	private static int clampChannel(int channel, int min, int max) {
		int result = channel;
		if (channel < 0) {
			result = 0;
		}
		if (result > 255) {
			result = 255;
		}
		return result;
	}

	public void setColor(int red, int green, int blue) {
		// Each channel is clamped before the Color is built, so 300 becomes 255 and -4 becomes 0,
		// and the Color constructor never sees an out-of-range value.
		context.setColor(new Color(clampChannel(red, 0, 255), clampChannel(green, 0, 255), clampChannel(blue, 0, 255)));
	}

	public void setColor(int red, int green, int blue, int alpha) {
		context.setColor(new Color(clampChannel(red, 0, 255), clampChannel(green, 0, 255), clampChannel(blue, 0, 255), clampChannel(alpha, 0, 255)));
	}
	
	public void fillRect(int x, int y, int w, int h) {
		context.getCurrentImage().currentLayer().fillRect(x, y, w, h, context.getColor(), context.getStroke(), false);
	}
	
	public void drawRect(int x, int y, int w, int h) {
		context.getCurrentImage().currentLayer().drawRect(x, y, w, h, context.getColor(), context.getStroke(), false);
	}

	public void fillOval(int x, int y, int w, int h) {
		context.getCurrentImage().currentLayer().fillOval(x, y, w, h, context.getColor(), context.getStroke(), false);
	}
	
	public void drawOval(int x, int y, int w, int h) {
		context.getCurrentImage().currentLayer().drawOval(x, y, w, h, context.getColor(), context.getStroke(), false);
	}
	
	public ScriptColor getPixelColor(int x, int y) {
		return new ScriptColor(context.getCurrentImage().currentLayer().getColorAt(x, y));
	}
	
	public void setPixelColor(int x, int y, int r, int g, int b) {
		// These channels are not clamped; java.awt.Color throws IllegalArgumentException for any
		// value outside 0..255.
		context.getCurrentImage().currentLayer().setColorAt(x, y, new Color(r, g, b));
	}
	
	public void setSolidStroke(float thickness) {
		context.setStroke(new BasicStroke(thickness));	
	}
	
	/**
	 * Dashes and the gaps between them are thickness times dashSpacingFactor long.
	 */
	public void setDashedStroke(float thickness, float dashSpacingFactor) {
		// Butt caps add nothing past a dash's ends, and a single-entry dash array makes dashes and
		// gaps the same length; the pattern starts at phase 0.
		context.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {thickness * dashSpacingFactor}, 0.0f));
		
	}
	
	public boolean setLayer(int frameIndex, int layerIndex) {
		// Any exception from setSelection, for example an out-of-range index, becomes false, so
		// the script can test the result instead of failing.
		try {
			context.getCurrentImage().setSelection(frameIndex, layerIndex);
			return true;
		} catch(Exception ex) {
			return false;
		}
	}
	
	public int getNumberOfFrames() {
		return context.getCurrentImage().getFrames().size();
	}
	
	public int getNumberOfLayers() {
		return context.getCurrentImage().currentFrame().getLayerCount();
	}
	
	public int getNumberOfLayers(int frameIndex) {
		// Out-of-range frame indices on either side give 0 rather than an exception.
		if (frameIndex < 0) return 0;
		if (frameIndex >= context.getCurrentImage().getFrames().size()) return 0;
		return context.getCurrentImage().getFrames().get(frameIndex).getLayerCount();
	}
	
	public ScriptImage loadImage(String filename) {
		// Any failure while opening the file yields null, so scripts must check the result before
		// using it.
		try {
			return new ScriptImage(AnimatedImage.open(new File(filename)));
		} catch(Exception ex) {
			return null;
		}
	}
	
	public ScriptImage getCurrentImage() {
		return new ScriptImage(context.getCurrentImage().copy());
	}
	
	public ScriptImage newImage(int width, int height) {
		// The new image starts filled with white, takes the current image's listeners and does not
		// become the current image until setCurrentImage is called.
		AnimatedImage image = AnimatedImage.create(width, height, Color.WHITE);
		image.addListenersFrom(context.getCurrentImage());
		return new ScriptImage(image);
		
	}
	
	public void setCurrentImage(ScriptImage image) {
		context.setCurrentImage(image.getImage().copy());
	}
	
	/**
	 * Draws the image's current frame with its top left corner at x, y.
	 */
	public void drawImage(ScriptImage image, int x, int y) {
		// The source frame is whichever frame the given image has selected, drawn at full opacity.
		context.getCurrentImage().currentLayer().paintAnimation(image.getImage(), image.getImage().getFrameIndex(), 1f, x, y, false);
	}
	
	public void drawImage(ScriptImage image, int x, int y, int frameIndex, float alpha) {
		context.getCurrentImage().currentLayer().paintAnimation(image.getImage(), frameIndex, alpha, x, y, false);
	}

	public int getWidth() {
		return context.getCurrentImage().currentLayer().getWidth();
	}
	
	public int getHeight() {
		return context.getCurrentImage().currentLayer().getHeight();
	}
	
	public void addLayer() {
		// Inserting at the current frame's layer count puts the new layer after the last one,
		// sized to the whole image.
		context.getCurrentImage().insertLayer(context.getCurrentImage().currentFrame().getLayerCount(), context.getCurrentImage().getWidth(), context.getCurrentImage().getHeight());
	}

	public void addLayer(int layerIndex) {
		context.getCurrentImage().insertLayer(layerIndex, context.getCurrentImage().getWidth(), context.getCurrentImage().getHeight());
	}

	public void addFrame() {
		// Inserting at the frame count appends the new frame after the last one.
		context.getCurrentImage().insertFrame(context.getCurrentImage().getFrameCount(), context.getCurrentImage().getWidth(), context.getCurrentImage().getHeight());
	}

	public void addFrame(int frameIndex) {
		context.getCurrentImage().insertFrame(frameIndex, context.getCurrentImage().getWidth(), context.getCurrentImage().getHeight());
	}

	public void removeLayer(int layerIndex) {
		try {
			// Acts on the currently selected frame; errors such as a bad index are swallowed, so
			// the script gets no signal that nothing happened.
			context.getCurrentImage().removeLayer(context.getCurrentImage().getFrameIndex(), layerIndex);
		} catch (Exception ex) {

		}
	}
	
	public void swapLayers(int layerIndex1, int layerIndex2) {
		try {
			context.getCurrentImage().swapLayers(context.getCurrentImage().getFrameIndex(), layerIndex1, layerIndex2);
		} catch (Exception ex) {

		}
	}

	public void swapFrames(int frameIndex1, int frameIndex2) {
		try {
			context.getCurrentImage().swapFrames(frameIndex1, frameIndex2);
		} catch (Exception ex) {

		}
	}

	public void removeFrame(int frameIndex) {
		try {
			context.getCurrentImage().removeFrame(frameIndex);
		} catch (Exception ex) {

		}
	}

	public void copyFrame() {
		try {
			// The target index equals the frame count, so the duplicate of the current frame is
			// placed after the last frame.
			context.getCurrentImage().duplicateFrame(context.getCurrentImage().getFrameIndex(), context.getCurrentImage().getFrameCount());
		} catch (Exception ex) {

		}
	}

	public void copyFrame(int targetFrameIndex) {
		try {
			context.getCurrentImage().duplicateFrame(context.getCurrentImage().getFrameIndex(), targetFrameIndex);
		} catch (Exception ex) {

		}
	}
	
	public void drawString(String text, int x, int y) {
		context.getCurrentImage().currentLayer().drawText(text, x, y, context.getColor(), context.getFont(), false);
	}
	
	public void drawLine(int x0, int y0, int x1, int y1) {
		context.getCurrentImage().currentLayer().drawLine(x0, y0, x1, y1, context.getColor(), context.getStroke(), false);
		
	}
	
	public void setFont(String name, int size) {
	    // Logs the requested font before applying it; the style is always plain here.
	    Log.debug("ScriptPainter.java", "setFont", "name = '" + name + "', size = " + size);
		context.setFont(new Font(name, Font.PLAIN, size));
	}
	
	public void setFont(String name, int size, boolean bold, boolean italic) {
		// Maps the two flags onto AWT style bits; both true combine BOLD and ITALIC with a bitwise
		// or.
		int style = Font.PLAIN;
		if (bold) {
			if (italic) {
				style = Font.BOLD | Font.ITALIC;
			} else {
				style = Font.BOLD;
			}
		} else {
			if (italic) {
				style = Font.ITALIC;
			}
		}
		context.setFont(new Font(name, style, size));
	}
	
	public void setOpacity(float alpha) {
		Layer currentLayer = context.getCurrentImage().currentLayer();
		float newOpacity = alpha;
		// Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
		if (newOpacity < 0) newOpacity = 0;
		if (newOpacity > 1) newOpacity = 1;
		currentLayer.setOpacity(newOpacity);
	}
	
	public void floodFill(int x, int y) {
		context.getCurrentImage().currentLayer().floodFill(context.getColor(), x, y);
	}
	
	public int minimum(int val1, int val2) {
		return Math.min(val1, val2);
	}
	
	public int maximum(int val1, int val2) {
		return Math.max(val1, val2);
	}
	
}
