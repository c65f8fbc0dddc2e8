/*
 * Holds an animation as an ordered list of frames sharing one canvas width and height, one delay,
 * a loop count and the selected frame and layer, and moves it to and from disk. Saving writes a
 * zip whose properties.xml entry comes first, followed by each frame's layer entries under "frame"
 * plus its list position. Loading reads properties.xml to rebuild the frames, then fills their
 * layers from the same zip. open also builds an image from a single PNG or JPEG file or from the
 * frames of a GIF. Frames made by create, open, readProperties and insertFrame get this image as
 * listener, so their refresh calls reach every listener registered here.
 */
package de.renlezo.brightpaint.model;

import de.renlezo.brightpaint.controller.ImageFiles;
import de.renlezo.brightpaint.controller.Integers;
import de.renlezo.brightpaint.ui.ImageFormat;
import de.renlezo.generalclasses.core.GeneralUtils;
import de.renlezo.generalclasses.core.Log;
import de.renlezo.generalclasses.core.XmlUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AnimatedImage implements Refreshable {

	/**
	 * Raw list of Refreshable objects, cast on each notification and walked in insertion order by
	 * notifyListeners.
	 */
	private List listeners = new ArrayList();
	private List<AnimationFrame> frames = new ArrayList<AnimationFrame>();
	private String comment = "";
	private long savingTime = 0L;
	/**
	 * Selected frame and layer, read by currentFrame and currentLayer; setSelection checks them,
	 * and the insert and remove methods shift or clamp them.
	 */
	private int frameIndex = 0;
	private int layerIndex = 0;
	private int width;
	private int height;
	/**
	 * One delay for the whole animation rather than per frame; open clamps a negative GIF interval
	 * to 0 and GIF export casts it to int.
	 */
	private long delay = 0l;
	private Integer iterations = null; //null=infinite

	private AnimatedImage() {
	}

	/**
	 * Order matters: properties.xml is the first entry, and each frame then adds its layers under
	 * "frame" plus its list position, the same i that writeProperties passes to toNode.
	 */
	private void writeEntries(ZipOutputStream zipStream) throws IOException, InterruptedException {
		//write values
		zipStream.putNextEntry(new ZipEntry("properties.xml"));
		writeProperties(zipStream);

		for (int i = 0; i < frames.size(); i++) {
			AnimationFrame frame = frames.get(i);
			frame.saveLayers(zipStream, "frame" + i);
		}
	}

	@SneakyThrows
	private void writeProperties(ZipOutputStream zipStream) {
		// Local copy, so the field takes the new time only after the document was written; if the
		// transform throws, savingTime keeps its previous value.
		long savingTime = System.currentTimeMillis();

		Document doc = XmlUtil.createEmptyDocument();
		Element rootElement = doc.createElement("zalaProperties");
		doc.appendChild(rootElement);

		rootElement.setAttribute("zalaVersion", "1");
		rootElement.setAttribute("comment", comment);
		rootElement.setAttribute("savingTime", savingTime + "");

		rootElement.setAttribute("width", width + "");
		rootElement.setAttribute("height", height + "");
		rootElement.setAttribute("delay", delay + "");
		// A null loop count is stored as an empty attribute, which readProperties maps back to
		// null.
		rootElement.setAttribute("iterations", (iterations == null ? "" : iterations + ""));

		for (int i = 0; i < frames.size(); i++) {
			AnimationFrame frame = frames.get(i);
			rootElement.appendChild(frame.toNode(doc, i));
		}

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty("indent", "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			try {
				// The writer is flushed but not closed: closing it would close the ZipOutputStream
				// underneath, and writeEntries could then not add the frame entries.
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(zipStream, "UTF-8"));
				transformer.transform(new DOMSource(doc), new StreamResult(writer));
				writer.flush();
			} catch (IOException e) {
				throw new Exception("IO Exception", e);
			}
		} catch (Exception e) {
			// Also catches the wrapped IOException, so an IO failure arrives as this message with
			// the "IO Exception" one as its cause.
			throw new Exception("Error while writing document", e);
		}

		this.savingTime = savingTime;
	}

	/**
	 * Any parser or IO failure is rethrown as one exception carrying the original as its cause.
	 */
	@SneakyThrows
	private static Document parseDocument(InputStream is) {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {
			//the properties file never contains a DOCTYPE, so refuse any to keep out external entities
			domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			doc = builder.parse(is);
		} catch (Exception e) {
			throw new Exception("Could not read data", e);
		}
		return doc;
	}

	/**
	 * Fills the header fields, then appends one listening frame per animationFrame child in
	 * document order. The root must exist and its zalaVersion must be exactly "1"; both are
	 * checked before any field changes.
	 */
	@SneakyThrows
	private void readProperties(InputStream is) {
		Document doc = parseDocument(is);

		Node rootNode = XmlUtil.getUniqueNodeByTagName(doc, "zalaProperties");
		if (rootNode == null) {
			throw new Exception("Could not find root element");
		}

		if (!"1".equals(XmlUtil.getAttributeValue(rootNode, "zalaVersion"))) {
			throw new Exception("Wrong version");
		}

		comment = XmlUtil.getAttributeValue(rootNode, "comment");
		try {
			savingTime = Long.parseLong(XmlUtil.getAttributeValue(rootNode, "savingTime"));
		} catch (Exception ex) {
			throw new Exception("Could not read saving time", ex);
		}

		// width and height are required: a missing attribute or a non-number makes
		// Integer.parseInt throw NumberFormatException, which leaves unwrapped.
		width = Integer.parseInt(XmlUtil.getAttributeValue(rootNode, "width"));
		height = Integer.parseInt(XmlUtil.getAttributeValue(rootNode, "height"));
		String s = XmlUtil.getAttributeValue(rootNode, "delay");
		// A missing delay reads as 0; the text is parsed as an int and then widened into the long
		// field.
		delay = Integer.parseInt(s != null ? s : "0");
		s = XmlUtil.getAttributeValue(rootNode, "iterations");
		s = (s != null ? s : "");
		// A missing or empty iterations attribute gives null, the infinite case; "3" gives 3.
		if (s.length() > 0) {
			iterations = Integer.parseInt(s);
		} else {
			iterations = null;
		}
		Log.debug("BrightPaintImage.java", "readProperties", "size = " + width + " x " + height);

		List framesNodes = XmlUtil.getChildNodesByName(rootNode, "animationFrame");
		for (Iterator iterator = framesNodes.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			AnimationFrame frame = AnimationFrame.fromNode(node);
			// Registering this image as listener lets the frame's refresh calls reach this image's
			// listeners.
			frame.addListener(this);
			frames.add(frame);
		}

	}

	/**
	 * Writes the whole animation to the file as a zip, replacing any existing content; closing the
	 * zip stream finishes the archive and closes the file stream.
	 */
	public final void save(File file) throws IOException, InterruptedException {
		FileOutputStream out = new FileOutputStream(file);
		ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(out));
		writeEntries(zipStream);
		zipStream.close();
	}

	/**
	 * Frames come from properties.xml first, because the layer loop walks the frames
	 * readProperties created. Layers are looked up by "frame" plus frame.getIndex(), so that index
	 * has to match the position used when saving. Any failure is rethrown with the file's absolute
	 * path, and the ZipFile is closed in every case.
	 */
	@SneakyThrows
	private static AnimatedImage loadZala(File file) {
		AnimatedImage result = new AnimatedImage();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			ZipEntry propertiesEntry = zipFile.getEntry("properties.xml");
			if (propertiesEntry == null) {
				throw new Exception("Could not find properties data");
			}

			InputStream in = zipFile.getInputStream(propertiesEntry);

			result.readProperties(in);
			in.close();

			for (Iterator iterator = result.frames.iterator(); iterator.hasNext();) {
				AnimationFrame frame = (AnimationFrame) iterator.next();
				frame.loadLayers(zipFile, "frame" + frame.getIndex());
			}

		} catch (Exception ex) {
			throw new Exception("Could not load file '" + file.getAbsolutePath() + "'", ex);
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
		return result;
	}

	/**
	 * Picks the reader by the lower-cased end of the file name: .zala, .png/.jpg/.jpeg or .gif;
	 * any other name throws.
	 */
	@SneakyThrows
	public static AnimatedImage open(File file) {
		if (file.getName().toLowerCase().endsWith(".zala")) {
			return loadZala(file);
		} else if (file.getName().toLowerCase().endsWith(".png")
				|| file.getName().toLowerCase().endsWith(".jpg")
				|| file.getName().toLowerCase().endsWith(".jpeg")) {
			BufferedImage image = ImageIO.read(file);
			// The first layer of the new image takes the read picture in place of its white
			// background.
			AnimatedImage result = AnimatedImage.create(image.getWidth(), image.getHeight(), Color.WHITE);
			result.frames.get(0).getLayer(0).setImage(image);
			result.width = image.getWidth();
			result.height = image.getHeight();
			return result;
		} else if (file.getName().toLowerCase().endsWith(".gif")) {
			Holder intervalHolder = new Holder();
			Holder iterationsHolder = new Holder();
			List<BufferedImage> images = ImageFiles.loadImages(file, iterationsHolder, intervalHolder);
			// The canvas takes the largest width and the largest height over all GIF frames,
			// separately: frames of 100x50 and 80x60 give 100x60.
			int maxWidth = 0;
			int maxHeight = 0;
			for (Iterator iterator = images.iterator(); iterator.hasNext();) {
				BufferedImage image = (BufferedImage) iterator.next();
				maxWidth = Math.max(maxWidth, image.getWidth());
				maxHeight = Math.max(maxHeight, image.getHeight());
			}
			AnimatedImage result = AnimatedImage.create(maxWidth, maxHeight, Color.WHITE);
			// images.get(0) needs at least one decoded frame; an empty list throws
			// IndexOutOfBoundsException here.
			result.getFrames().get(0).getLayer(0).setImage(images.get(0));

			//the first image already is in the first frame
			for (int i = 1, n = images.size(); i < n; i++) {
				AnimationFrame frame = AnimationFrame.create(images.get(i));
				frame.addListener(result);
				result.frames.add(frame);
			}

			result.width = maxWidth;
			result.height = maxHeight;
			// longOrDefault is given 0L as its default, and a negative result is then clamped to
			// 0.
			result.delay = GeneralUtils.longOrDefault((Long) intervalHolder.getValue(), 0L);
			if (result.delay < 0) {
				result.delay = 0l;
			}

			Integer iterations = (Integer) iterationsHolder.getValue();
			// Only a positive loop count is kept: 3 stays 3, while 0 or null become null, the
			// infinite case.
			iterations = (iterations != null && iterations > 0 ? iterations : null);
			result.iterations = iterations;
			
			return result;
		} else {
			throw new Exception("Unknown image format: '" + file.getAbsolutePath() + "'");
		}
	}

	/**
	 * Builds a one-frame image whose frame has the given size and background colour and listens
	 * back to this image. savingTime is set to -1, the selection is 0/0, delay stays 0 and
	 * iterations stays null.
	 */
	public static AnimatedImage create(int width, int height, Color backGroundColor) {
		AnimatedImage result = new AnimatedImage();

		result.comment = "";
		result.savingTime = -1l;
		result.width = width;
		result.height = height;

		result.frames = new ArrayList<AnimationFrame>();
		AnimationFrame frame = AnimationFrame.create(width, height, backGroundColor);
		frame.addListener(result);
		result.frames.add(frame);

		return result;
	}

	/**
	 * Reads frames at frameIndex without a bounds check of its own.
	 */
	public final AnimationFrame currentFrame() {
		return frames.get(frameIndex);
	}

	/**
	 * Takes the selected layer index from whichever frame currentFrame returns.
	 */
	public final Layer currentLayer() {
		return currentFrame().getLayer(layerIndex);
	}

	/**
	 * Returns the live list, so frames added through it skip the listener registration that
	 * insertFrame does.
	 */
	public final List<AnimationFrame> getFrames() {
		return frames;
	}

	public final int getFrameIndex() {
		return frameIndex;
	}

	public final int getLayerIndex() {
		return layerIndex;
	}

	private void notifyListeners() {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			Refreshable listener = (Refreshable) iterator.next();
			listener.refresh();
		}
	}

	/**
	 * Called by frames when they change; forwards the call to this image's own listeners.
	 */
	@Override
	public final void refresh() {
		notifyListeners();
	}

	/**
	 * Both indices are checked before either field changes, so a rejected call keeps the old
	 * selection; with 3 frames, frameIndex 3 is rejected. The layer bound is the layer count of
	 * the requested frame, not of the current one.
	 */
	@SneakyThrows
	public final synchronized void setSelection(int frameIndex, int layerIndex) {
		if (frameIndex < 0) {
			throw new Exception("The frame index may not be < 0");
		}
		if (layerIndex < 0) {
			throw new Exception("The frame index may not be < 0");
		}
		if (frameIndex >= frames.size()) {
			throw new Exception("The frame index " + frameIndex + " must be smaller then the number of frames (" + frames.size() + ")");
		}
		if (layerIndex >= frames.get(frameIndex).getLayers().size()) {
			throw new Exception("The layer index " + layerIndex + " must be smaller then the number of layers (" + frames.get(frameIndex).getLayers().size()
					+ ")");
		}

		this.frameIndex = frameIndex;
		this.layerIndex = layerIndex;
	}

	/**
	 * PNG and JPEG export only the current frame: it is rendered at canvas size, redrawn onto an
	 * image made by the given component, and written by ImageIO. GIF renders every frame in list
	 * order and hands them to ImageFiles.saveImages with the delay cast to int and the loop count
	 * passed through Integers.unboxOrZero. Any other format throws.
	 */
	@SneakyThrows
	public final void exportImage(File file, ImageFormat imageFormat, Component componentToDrawImageFrom) {
		if (imageFormat == ImageFormat.PNG) {
			Image img = currentFrame().render(getWidth(), getHeight());
			String path = file.getAbsolutePath();
			if (path == null) {
				throw new Exception("Destination path is null![EasyImage.writePNGImage]");
			}
			if (img == null) {
				throw new Exception("Image = null![EasyImage.writePNGImage]");
			}
			//draw onto an image created by the component, which is then written
			Image drawnImage = componentToDrawImageFrom.createImage(img.getWidth(null), img.getHeight(null));
			if (drawnImage == null) {
				throw new Exception("Could not create second image![EasyImage.writePNGImage]");
			}
			Graphics graphics = drawnImage.getGraphics();
			graphics.drawImage(img, 0, 0, null);
			File outputFile = new File(path);
			RenderedImage renderedImage;
			try {
				// Works only when createImage produced a RenderedImage such as a BufferedImage;
				// otherwise the ClassCastException is rethrown with this message.
				renderedImage = (RenderedImage) drawnImage;
			} catch (ClassCastException e) {
				throw new Exception("Could not convert image to rendered Image[EasyImage.writePNGImage]:\n" + e.toString(), e);
			}
			try {
				ImageIO.write(renderedImage, "png", outputFile);
			} catch (Exception e) {
				throw new Exception("Could not write image to '" + path + "'[EasyImage.writePNGImage]:\n" + e.toString(), e);
			}
		} else if (imageFormat == ImageFormat.JPEG) {
			Image img = currentFrame().render(getWidth(), getHeight());
			String path = file.getAbsolutePath();
			if (path == null) {
				throw new Exception("Path is null");
			}
			if (img == null) {
				throw new Exception("Image = null![EasyImage.writeJPEGImage]");
			}
			//draw onto an image created by the component, which is then written
			Image drawnImage = componentToDrawImageFrom.createImage(img.getWidth(null), img.getHeight(null));
			if (drawnImage == null) {
				throw new Exception("Could not create second image![EasyImage.writeJPEGImage]");
			}
			Graphics graphics = drawnImage.getGraphics();
			graphics.drawImage(img, 0, 0, null);
			File outputFile = new File(path);
			RenderedImage renderedImage;
			try {
				renderedImage = (RenderedImage) drawnImage;
			} catch (ClassCastException e) {
				throw new Exception("Could not convert image to rendered Image[EasyImage.writeJPEGImage]:\n" + e.toString(), e);
			}
			try {
				ImageIO.write(renderedImage, "jpeg", outputFile);
			} catch (Exception e) {
				throw new Exception("Could not write image to '" + path + "'[EasyImage.writeJPEGImage]:\n" + e.toString(), e);
			}
		} else if (imageFormat == ImageFormat.GIF) {
			List<BufferedImage> images = new ArrayList<BufferedImage>();
			for (int i = 0; i < frames.size(); i++) {
				AnimationFrame frame = frames.get(i);
				images.add(frame.render(getWidth(), getHeight()));
			}

			ImageFiles.saveImages(images, file, (int) delay, Integers.unboxOrZero(iterations, 0));
		} else {
			throw new Exception("Export type not implemented: " + imageFormat);
		}

	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setWidth(int width) {
		// Only the field changes here; no frame or layer is resized before listeners are
		// refreshed.
		this.width = width;
		notifyListeners();
	}

	public final void setHeight(int height) {
		this.height = height;
		notifyListeners();
	}

	/**
	 * Inserts into the current frame only. The selection moves up when the new layer lands before
	 * it, so selected 2 with an insert at 1 gives 3 and the same layer stays selected. Inserting
	 * at the selected index leaves the index, so the new layer becomes selected. Listeners are not
	 * refreshed.
	 */
	public final void insertLayer(int layerIndex, int width, int height) {
		currentFrame().insertLayer(layerIndex, width, height);
		if (layerIndex < this.layerIndex) {
			this.layerIndex++;
		}
	}

	@SneakyThrows
	public final void removeLayer(int frameIndex, int layerIndex) {
		if (frameIndex < 0) {
			throw new Exception("Frame index < 0");
		}
		if (frameIndex >= frames.size()) {
			throw new Exception("Frame Index >= number of frames");
		}
		frames.get(frameIndex).removeLayer(layerIndex);
		// Clamps against the current frame even when another frame was changed; with 2 layers left
		// and layer 2 selected, the index becomes 1.
		if (this.layerIndex >= currentFrame().getLayerCount()) {
			this.layerIndex = currentFrame().getLayerCount() - 1;
		}
		notifyListeners();
	}

	@SneakyThrows
	public final void swapLayers(int frameIndex, int layerIndex1, int layerIndex2) {
		if (frameIndex < 0) {
			throw new Exception("Frame index < 0");
		}
		if (frameIndex >= frames.size()) {
			throw new Exception("Frame Index >= number of frames");
		}
		// Swaps within the given frame only; the layer selection index is left as it is.
		frames.get(frameIndex).swapLayers(layerIndex1, layerIndex2);
		notifyListeners();
	}

	public final int getFrameCount() {
		return frames.size();
	}

	/**
	 * The new frame has a white background and listens to this image. frameIndex shifts the way
	 * the layer selection does in insertLayer: selected 2 with an insert at 0 gives 3. No listener
	 * refresh follows.
	 */
	public final void insertFrame(int frameIndex, int width, int height) {
		AnimationFrame frame = AnimationFrame.create(width, height, Color.WHITE);
		frame.addListener(this);

		frames.add(frameIndex, frame);
		if (frameIndex < this.frameIndex) {
			this.frameIndex++;
		}
	}

	@SneakyThrows
	public final void removeFrame(int frameIndex) {
		if (frameIndex < 0) {
			throw new Exception("Frame index < 0");
		}
		if (frameIndex >= frames.size()) {
			throw new Exception("Frame Index >= number of frames");
		}

		frames.remove(frameIndex);
		// The selection moves down when the removed index is at or before it, e.g. selected 3 and
		// remove 1 gives 2. Removing the selected first frame keeps the selection at 0.
		if (this.frameIndex >= frameIndex && this.frameIndex > 0) {
			this.frameIndex--;
		}
		notifyListeners();
	}

	/**
	 * Both indices are checked before the swap. frameIndex keeps its position, so swapping the
	 * selected frame selects the other one. Listeners are not refreshed.
	 */
	@SneakyThrows
	public final void swapFrames(int i1, int i2) {
		if (i1 < 0) {
			throw new Exception("Frame index < 0");
		}
		if (i1 >= frames.size()) {
			throw new Exception("Frame Index >= number of frames");
		}
		if (i2 < 0) {
			throw new Exception("Frame index to switch to< 0");
		}
		if (i2 >= frames.size()) {
			throw new Exception("Frame index to switch to>= number of frames");
		}

		Collections.swap(frames, i1, i2);
	}

	@SneakyThrows
	public final void duplicateFrame(int indexSrc, int indexDst) {
		if (indexSrc < 0) {
			throw new Exception("Frame index < 0");
		}
		if (indexSrc >= frames.size()) {
			throw new Exception("Frame Index >= number of frames");
		}

		AnimationFrame newFrame = frames.get(indexSrc).copy();
		frames.add(indexDst, newFrame);
	}

	public final long getDelay() {
		return delay;
	}

	public final void setDelay(long delay) {
		this.delay = delay;
	}

	public final Integer getIterations() {
		return iterations;
	}

	public final void setIterations(Integer iterations) {
		this.iterations = iterations;
	}

	/**
	 * The copy gets its own listener list holding the same listeners and its own list of
	 * frame.copy() results; selection, size, timing and comment carry over.
	 */
	public final AnimatedImage copy() {
		AnimatedImage result = new AnimatedImage();
		result.listeners = new ArrayList(listeners);
		result.comment = new String(comment);
		result.frameIndex = frameIndex;
		result.layerIndex = layerIndex;
		result.delay = delay;
		result.frames = new ArrayList<AnimationFrame>();
		for (AnimationFrame frame : frames) {
			result.frames.add(frame.copy());
		}
		result.height = height;
		result.iterations = GeneralUtils.copyInteger(iterations);
		result.savingTime = savingTime;
		result.width = width;
		return result;
	}

	/**
	 * Appends every listener of from; a listener already present is added again and is then
	 * refreshed once per occurrence.
	 */
	public final void addListenersFrom(AnimatedImage from) {
		for (Iterator iterator = from.listeners.iterator(); iterator.hasNext();) {
			Refreshable refreshable = (Refreshable) iterator.next();
			listeners.add(refreshable);
		}

	}

}
