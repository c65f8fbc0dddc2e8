/*
 * Holds the ordered layers of one animation frame and moves them between memory, XML and zip
 * archives. Structure goes through XML: toNode writes an element per layer and fromNode rebuilds
 * the layers. Pixels travel as zip entries named container plus "/" plus layer index; saveLayers
 * writes them and loadLayers reads them into layers already in the list. Each layer built here
 * gets this frame as listener, and refresh forwards to every Refreshable added through
 * addListener.
 */
package de.renlezo.brightpaint.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.renlezo.generalclasses.core.XmlUtil;

public final class AnimationFrame implements Refreshable {

	/**
	 * Layers in stacking order; paintLayers draws from last to first, so index 0 ends on top.
	 * getLayers returns this same list.
	 */
	private List layers = new ArrayList();
	/**
	 * Defaults to 0 and is set only by fromNode and copy; toNode writes its index argument
	 * instead.
	 */
	private int index = 0;
	private List listeners = new ArrayList();

	// ------ construction ----
	public AnimationFrame() {
		super();
	}

	// -------- public --------
	protected final void loadLayers(ZipFile zipFile, String containerUuid) {
		// Layers are filled in list order, so two layers under container "c" need entries "c/0"
		// and "c/1". A missing entry or failed read stops the loop with an exception naming that
		// entry, and each stream is closed before the next opens.
		InputStream in = null;
		try {
			int i = 0;
			ZipEntry entry = null;
			for (Layer layer : (List<Layer>)this.layers) {
				String imageUuid = containerUuid + "/" + i;
				entry = zipFile.getEntry(imageUuid);
				if (entry == null) {
					throw new Exception("Could not find entry '" + imageUuid + "'");
				}
				in = zipFile.getInputStream(entry);
				try {
					layer.readPixels(in);
				} catch (Exception e) {
					throw new Exception("Error while reading image '" + imageUuid + "'", e);
				} finally {
					if (in != null) {
						in.close();
						in = null;
					}
				}
				i++;
			}

		} catch (Throwable e1) {
			throw rethrow(e1);
		}

	}

	public final int getIndex() {
		return index;
	}

	public static AnimationFrame create(int canvasWidth, int canvasHeight, Color canvasColor) {
		AnimationFrame result = new AnimationFrame();

		List layers = new ArrayList();
		Layer layer = new Layer(canvasWidth, canvasHeight, canvasColor);
		// The frame listens to its layer so layer changes can reach the frame's own listeners
		// through refresh.
		layer.addListener(result);
		layers.add(layer);

		result.layers = layers;
		return result;
	}

	public final Layer getLayer(int index) {
		return (Layer) this.layers.get(index);
	}

	public final List getLayers() {
		return this.layers;

	}

	public final int getLayerCount() {
		return this.layers.size();
	}

	protected final void saveLayers(ZipOutputStream stream, String containerUuid) throws IOException, InterruptedException {
		int index = 0;
		for (Layer layer : (List<Layer>)this.layers) {
			stream.putNextEntry(new ZipEntry(containerUuid + "/" + index));
			layer.writePixelsToZip(stream);
			index++;
		}
	}

	public final void paintLayers(Graphics g, int backgroundColor, float opacity) {
		int layerCount = layers.size();
		for (int k = layerCount - 1; k >= 0; k--) {
			Layer layer = (Layer) layers.get(k);
			layer.draw(g, backgroundColor, opacity);
		}
	}

	public final void addListener(Refreshable refreshable) {
		this.listeners.add(refreshable);
	}

	public final void refresh() {
		for (Refreshable l : (List<Refreshable>)listeners) {
			l.refresh();
		}
	}

	public final void insertLayer(int closestIndex, int canvasWidth, int canvasHeight) {
		// New layers are fully transparent; closestIndex goes straight to List.add, so 0 through
		// getLayerCount() work and other values throw IndexOutOfBoundsException.
		Layer layer = new Layer(canvasWidth, canvasHeight, new Color(0, 0, 0, 0));
		layer.addListener(this);
		layers.add(closestIndex, layer);
	}

	public final Node toNode(Document doc, int index) {
		Element element = doc.createElement("animationFrame");
		element.setAttribute("index", "" + index);
		int i = 0;
		for (Layer layer : (List<Layer>)layers) {
			element.appendChild(layer.toXmlElement(doc, i));
			i++;
		}
		return element;
	}

	public final void removeLayer(int index) {
		try {
			// Bounds are checked so a bad index fails with these messages, which rethrow lets
			// escape unchecked.
			if (index < 0) {
				throw new Exception("Layer index < 0");
			}
			if (index >= layers.size()) {
				throw new Exception("Layer index >= size");
			}
			layers.remove(index);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final void swapLayers(int a, int b) {
		try {
			if (a < 0) {
				throw new Exception("Layer index < 0");
			}
			if (a >= layers.size()) {
				throw new Exception("Layer index >= size");
			}
			if (b < 0) {
				throw new Exception("Layer index to switch with < 0");
			}
			if (b >= layers.size()) {
				throw new Exception("Layer index to switch with s>= size");
			}
			Collections.swap(layers, a, b);
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	public static AnimationFrame fromNode(Node frameNode) {
		AnimationFrame result = new AnimationFrame();
		// A non-numeric index attribute makes parseInt throw NumberFormatException.
		int index = Integer.parseInt(XmlUtil.getAttributeValue(frameNode, "index"));
		result.index = index;
		List layerNodes = XmlUtil.getChildNodesByName(frameNode, "layer");
		for (Node layerNode : (List<Node>)layerNodes) {
			Layer layer = Layer.fromXml(layerNode);
			layer.addListener(result);
			result.layers.add(layer);
		}
		return result;
	}

	public static AnimationFrame create(BufferedImage bufferedImage) {
		AnimationFrame result = new AnimationFrame();

		List layers = new ArrayList();
		Layer layer = new Layer(bufferedImage);
		layer.addListener(result);
		layers.add(layer);

		result.layers = layers;
		return result;
	}

	public final BufferedImage render(int canvasWidth, int canvasHeight) {
		BufferedImage result = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		// Background 0 and full opacity; the new ARGB image starts with every pixel at 0, fully
		// transparent.
		this.paintLayers(g, 0, 1f);
		g.dispose();
		return result;
	}

	public final AnimationFrame copy() {
		AnimationFrame result = new AnimationFrame();
		// The copy shares the listener list itself, so addListener on either frame affects both;
		// layers are copied one by one.
		result.listeners = this.listeners;
		result.index = this.index;

		List newLayers = new ArrayList();
		for (Layer layer : (List<Layer>)layers) {
			newLayers.add(layer.copy());
		}
		result.layers = newLayers;
		return result;
	}

	// ------ private -------

	// throws the given throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable propagates unchanged; the RuntimeException
		// return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}

}
