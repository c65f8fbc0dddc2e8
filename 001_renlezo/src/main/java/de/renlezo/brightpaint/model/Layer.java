/*
 * Holds one raster layer as an ARGB image together with its position, opacity and a list of
 * Refreshable listeners. The shape, text, pixel and fill methods paint straight into the image in
 * layer coordinates, and draw copies it onto a target Graphics with opacity, rotation and zoom.
 * Saving and loading happen in two parts: toXmlElement and fromXml carry the size, opacity and
 * position, while writePixelsToZip and readPixels carry the pixels at four bytes each. fromXml
 * leaves the image null, so readPixels must follow it before the layer is drawn. Listeners are
 * told about opacity changes and about setImage, but not about painting.
 */
package de.renlezo.brightpaint.model;

import de.renlezo.brightpaint.controller.ImageTools;
import de.renlezo.generalclasses.core.ImageUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Layer {
    private BufferedImage image;
    private Point position;
    private float opacity;
    private int width;
    private int height;
    /**
     * Refreshable listeners, run in insertion order by notifyListeners; copy() hands the same list
     * object to the copy.
     */
    private List effects;

    /**
     * The new image starts fully transparent, so a null color gives an empty layer; any other
     * color fills the whole area, e.g. 100x50 with red gives 5000 opaque red pixels.
     */
    public Layer(int width, int height, Color color) {
        super();
        this.image = null;
        this.position = new Point(0,0);
        this.opacity = 1;
        this.width = 0;
        this.height = 0;
        this.effects = new ArrayList();
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (color != null) {
            Graphics g = this.image.getGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.dispose();
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Used only by fromXml and copy, which set image and size themselves; until they do, the image
     * is null.
     */
    private Layer() {
        super();
        this.image = null;
        this.position = new Point(0,0);
        this.opacity = 1;
        this.width = 0;
        this.height = 0;
        this.effects = new ArrayList();
    }



    /**
     * Grabs the pixels as packed ARGB ints and writes each one as four bytes, alpha first, so
     * 0x80FF0000 becomes 80 FF 00 00; readPixels reverses exactly this layout.
     */
    protected void writePixelsToZip(ZipOutputStream fileWriter) throws IOException, InterruptedException {
        int[] pixels = new int[this.width * this.height];
        PixelGrabber pg = new PixelGrabber(this.image, 0, 0, this.width, this.height, pixels, 0, this.width);
        pg.grabPixels();
        byte[] bytes = new byte[pixels.length * 4];
        int writeIndex = 0;
        for (int pixelsIndex = 0; pixelsIndex < pixels.length; pixelsIndex++) {
            // The byte cast keeps only the low eight bits, so each shift selects one channel
            // whatever the sign of the pixel.
            bytes[writeIndex] = (byte) (pixels[pixelsIndex] >>> 24);
            writeIndex++;
            bytes[writeIndex] = (byte) (pixels[pixelsIndex] >> 16);
            writeIndex++;
            bytes[writeIndex] = (byte) (pixels[pixelsIndex] >> 8);
            writeIndex++;
            bytes[writeIndex]  = (byte) (pixels[pixelsIndex]);
            writeIndex++;
        }

        fileWriter.write(bytes);

        try {
            fileWriter.flush();
        }  catch (Exception e) {
            // flush failures are ignored
        }
    }

    /**
     * Writes only metadata, no pixels; top and left are rounded from the point, and the index
     * attribute is the caller's value and is not read back by fromXml.
     */
    protected Node toXmlElement(Document doc, int index) {
        Element result = doc.createElement("layer");
        result.setAttribute("index", "" + index);
        result.setAttribute("width", "" + this.width);
        result.setAttribute("height", "" + this.height);
        result.setAttribute("opacity", "" + this.opacity);
        result.setAttribute("top", "" + Math.round(this.position.getY()));
        result.setAttribute("left", "" + Math.round(this.position.getX()));
        return result;
    }

    /**
     * Every attribute must be present and numeric, otherwise the parse calls throw; the image
     * stays null until readPixels is called on the result.
     */
    public static Layer fromXml(Node layerXmlNode) {
        Layer result = new Layer();
        result.width = Integer.parseInt(de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(layerXmlNode, "width"));
        result.height = Integer.parseInt(de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(layerXmlNode, "height"));
        result.opacity = Float.parseFloat(de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(layerXmlNode, "opacity"));
        result.position = new Point(
                Integer.parseInt(de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(layerXmlNode, "left")),
                Integer.parseInt(de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(layerXmlNode, "top")));
        return result;

    }


    /**
     * Uses width and height as set by fromXml, reads the stream to its end, and takes the first
     * width*height*4 bytes as pixels.
     */
    protected void readPixels(InputStream fileInputStream) throws IOException {
        long byteCount = (long) this.width * this.height * 4;
        // The byte count is worked out as a long so that a large size such as 30000x30000, which
        // needs 3.6 billion bytes, is rejected instead of overflowing the int array sizes.
        if (this.width < 0 || this.height < 0 || byteCount > Integer.MAX_VALUE) {
            throw new IOException("Invalid layer size " + this.width + "x" + this.height);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int readBytes = fileInputStream.read(buff);
        while (readBytes > 0) {
            baos.write(buff, 0, readBytes);
            readBytes = fileInputStream.read(buff);
        }
        int pixelCount = this.width * this.height;
        byte[] bytes = baos.toByteArray();
        if (bytes.length < byteCount) {
            throw new IOException("Layer pixel data is incomplete: expected " + byteCount + " bytes but found " + bytes.length);
        }
        int[] pixels = new int[pixelCount];
        // each pixel is stored as four bytes, highest byte first
        for (int index = 0; index < pixelCount; index++) {
            int byteIndex = (index*4);
            // Adding 256 modulo 256 turns the signed byte into 0..255, e.g. -1 becomes 255.
            int int1 = (bytes[byteIndex] + 256) % 256;
            int int2 = (bytes[byteIndex + 1] + 256) % 256;
            int int3 = (bytes[byteIndex + 2] + 256) % 256;
            int int4 = (bytes[byteIndex + 3] + 256) % 256;
            // Bytes FF 10 20 30 assemble to 0xFF102030, alpha in the top byte, as the default ARGB
            // model expects.
            pixels[index] = (byte) int1 << 24 | ((byte) int2 & 0xff) << 16 | ((byte) int3 & 0xff) << 8 | (byte) int4 & 0xff;
        }

        // MemoryImageSource builds a Toolkit image that ImageUtil then turns into the
        // BufferedImage the other methods paint into.
        Image imageNew = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(this.width, this.height, pixels, 0, this.width));
        this.image = ImageUtil.toBufferedImage(imageNew);
    }

    
    public float getOpacity() {
        return this.opacity;
    }
    
    /**
     * Clamps to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0, and notifies listeners only when the
     * clamped value differs from the current one.
     */
    public void setOpacity(float opacity) {
        if (opacity < 0) {
            opacity = 0;
        }
        if (opacity > 1) {
            opacity = 1;
        }
        if (opacity != this.opacity) {
            this.opacity = opacity;
            notifyListeners();
        }
    }
    
    /**
     * The angle is in degrees; with no rotation and a zoom of 1 the image is drawn unscaled at its
     * position, and every other case goes through the scaled drawImage below.
     */
    public void draw(Graphics g, int angle, float zoom) {
        if (angle == 0 && zoom == 1) {
            g.drawImage(ImageUtil.withAlpha(this.image, this.opacity), this.position.x, this.position.y, null);
            return;
        }
        if (angle != 0) {
            BufferedImage imgWithAlpha = ImageUtil.withAlpha(this.image, this.opacity);
            int left = this.width / 2;
            int top = this.height / 2;
            // Rotates about the layer centre, e.g. a 200x100 layer at 90 degrees turns about (100,
            // 50), with angle*PI/180 converting degrees to radians.
            AffineTransform at = AffineTransform.getRotateInstance(angle * Math.PI / 180, left, top);
            AffineTransformOp atop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
            BufferedImage resultImg = atop.filter(imgWithAlpha, null);
            // Here width and height still refer to the fields, because the locals of the same
            // names are declared only on the next lines.
            int x2 = this.position.x + width;
            int y2 = this.position.y + height;
            int width = this.width;
            int height = this.height;
            // Scales the destination corners by zoom: position (10, 20), size 100x50 and zoom 2
            // give the target rectangle (20, 40) to (220, 140), filled from source (0, 0) to (100,
            // 50).
            g.drawImage(resultImg, (int) Math.round(this.position.getX() * zoom), (int) Math.round(this.position.getY() * zoom), 
                    (int) Math.round((double) x2 * zoom), (int) Math.round((double) y2 * zoom), 0, 0, width, height, null);
        } else {
            BufferedImage imgWithAlpha = ImageUtil.withAlpha(this.image, this.opacity);
            int x2 = this.position.x + width;
            int y2 = this.position.y + height;
            int width = this.width;
            int height = this.height;
            g.drawImage(imgWithAlpha, (int) Math.round(this.position.getX() * zoom), (int) Math.round(this.position.getY() * zoom), 
                    (int) Math.round((double) x2 * zoom), (int) Math.round((double) y2 * zoom), 0, 0, width, height, null);
            
        }
    }
    
    
    
    public void addListener(Refreshable effect) {
        this.effects.add(effect);
    }
    /**
     * Runs on setOpacity and setImage only; each listener's refresh is called in the order it was
     * added.
     */
    private void notifyListeners() {
        for (Iterator it = this.effects.iterator(); it.hasNext();) {
            Refreshable effect = (Refreshable) it.next();
            effect.refresh();
        }
    }
    /**
     * Each shape method opens its own Graphics2D on the image, paints in image coordinates without
     * the layer position, and disposes it before returning.
     */
    public void fillRect(int left, int top, int width, int height, Color color, Stroke stroke, boolean antialiasing) {
        Graphics2D g = (Graphics2D) this.image.getGraphics();
        g.setColor(color);
        g.setStroke(stroke);
        g.fillRect(left, top, width, height);
        g.dispose();
    }
    public void drawRect(int left, int top, int width, int height, Color color, Stroke stroke, boolean antialiasing) {
        Graphics2D g = (Graphics2D) this.image.getGraphics();
        g.setColor(color);
        g.setStroke(stroke);
        g.drawRect(left, top, width, height);
        g.dispose();
    }
    public void drawOval(int left, int top, int width, int height, Color color, Stroke stroke, boolean antialiasing) {
        Graphics2D g = (Graphics2D) this.image.getGraphics();
        g.setColor(color);
        g.setStroke(stroke);
        g.drawOval(left, top, width, height);
        g.dispose();
    }
    public void fillOval(int left, int top, int width, int height, Color color, Stroke stroke, boolean antialiasing) {
        Graphics2D g = (Graphics2D) this.image.getGraphics();
        g.setColor(color);
        g.setStroke(stroke);
        g.fillOval(left, top, width, height);
        g.dispose();
    }


    /**
     * Color(int) ignores the top byte, so the returned color is opaque even when the pixel is
     * transparent.
     */
    public Color getColorAt(int x, int y) {
        return new Color(this.image.getRGB(x, y));
    }


    /**
     * Draws frame frameNo of the given image onto this layer, its top left corner at x, y, with the
     * given opacity (0..1) on top of each layer's own.
     */
    public void paintAnimation(AnimatedImage selectedDocument, int frameNo, float alpha, int x, int y, boolean antialiasing) {
        Graphics2D g2d = (Graphics2D) this.image.getGraphics();
        // The frame is painted at its own origin, so the translation places it at x, y, and the
        // composite scales every painted pixel's alpha by the given factor.
        g2d.translate(x, y);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        selectedDocument.getFrames().get(frameNo).paintLayers(g2d, 0, 1f);
        g2d.dispose();
    }
    public void setColorAt(int x, int y, Color color) {
        this.image.setRGB(x, y, color.getRGB());
    }


    public int getWidth() {
        return this.width;
    }
    public int getHeight() {
        return this.height;
    }


    /**
     * Replaces the pixels with a copy of the given image, takes over its size, resets opacity to 1
     * and always notifies listeners.
     */
    public void setImage(BufferedImage image) {
        this.image = ImageUtil.copyToBufferedImage(image);
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.opacity = 1;
        notifyListeners();
    }


    public void copyToClipboard() {
        de.renlezo.brightpaint.controller.ImageTransferable imageSelection = new de.renlezo.brightpaint.controller.ImageTransferable(this.image);
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        cb.setContents(imageSelection, null);
    }

    public Layer(BufferedImage image) {
        super();
        this.image = null;
        this.position = new Point(0,0);
        this.opacity = 1;
        this.width = 0;
        this.height = 0;
        this.effects = new ArrayList();
        this.image = ImageUtil.copyToBufferedImage(image);
        this.width = image.getWidth();
        this.height = image.getHeight();
    }


    /**
     * Pixels and position are copied, but the listener list is shared, so a listener added to
     * either layer is notified by changes to both.
     */
    public Layer copy() {
        Layer result = new Layer();
        result.image = ImageUtil.copyToBufferedImage(this.image);
        result.effects = this.effects;
        result.position = new Point(this.position.x, this.position.y);
        result.opacity = this.opacity;
        result.width = this.width;
        result.height = this.height;
        return result;
    }


    public void drawText(String text, int x, int y, Color color,
            Font font, boolean b) {
        Graphics2D g2d = (Graphics2D) this.image.getGraphics();
        g2d.setColor(color);
        g2d.setFont(font);
        FontMetrics metrics = g2d.getFontMetrics();
        // Adding the maximum ascent to y moves the baseline down, so y is the top edge of the text
        // rather than its baseline.
        g2d.drawString(text, x, y + metrics.getMaxAscent());
        g2d.dispose();
    }


    public void drawLine(int startX, int startY, int endX, int endY, Color color, Stroke stroke,
            boolean b) {
        Graphics2D g2d = (Graphics2D) this.image.getGraphics();
        g2d.setColor(color);
        g2d.setStroke(stroke);
        g2d.drawLine(startX, startY, endX, endY);
        g2d.dispose();
    }


    /**
     * Fills in place in the image; the fill rules themselves belong to ImageTools.
     */
    public void floodFill(Color color, int seedX, int seedY) {
        ImageTools.floodFill(this.image, color, seedX, seedY);
    }
}
