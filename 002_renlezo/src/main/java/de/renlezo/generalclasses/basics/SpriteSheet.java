package de.renlezo.generalclasses.basics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a sprite sheet.
 * A sprite sheet is one image holding the frames of an animation.
 *
 * The data file gives the version (1), the number of frames and
 * the left and right coordinate of every frame.
 */
public final class SpriteSheet {
    private BufferedImage sheet;
    /**
     * List of IntRectangle
     */
    private List frames = new ArrayList();

    public SpriteSheet(BufferedImage sheet, URL dataUrl) throws Exception {
        this.sheet = sheet;
        load(dataUrl);
    }
    private void drawFrame(int xDest, int yDest, Graphics g, int frameIndex) throws IndexOutOfBoundsException{
        if ((frameIndex < 0) || (frameIndex >= frames.size())) throw new IndexOutOfBoundsException("index was " +
                frameIndex + " but must be between 0 and " + frames.size() + "!");

        IntRectangle frame = (IntRectangle)frames.get(frameIndex);
        // The destination area has the frame's own width and height, so the frame is copied
        // unscaled. The frame's right and bottom are inclusive; drawImage's source end is not.
        g.drawImage(sheet,
                    xDest, yDest, xDest + frame.getWidth(), yDest + frame.getHeight(),
                    frame.getLeft(), frame.getTop(), frame.getRight() + 1, frame.getBottom() + 1,
                    null);
    }
    public final BufferedImage getFrame(int frameIndex) throws IndexOutOfBoundsException{
        if ((frameIndex < 0) || (frameIndex >= frames.size())) throw new IndexOutOfBoundsException("index was " +
                frameIndex + " but must be between 0 and " + frames.size() + "!");

        IntRectangle frame = (IntRectangle)frames.get(frameIndex);
        // ARGB keeps the sheet's transparency. Each call returns a new image.
        BufferedImage img = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        drawFrame(0, 0, g2d, frameIndex);
        g2d.dispose();

        return img;
    }

    public final int getFrameWidth(int frameIndex){
        return ((IntRectangle)frames.get(frameIndex)).getWidth();
    }
    public final int getFrameHeight(int frameIndex){
        return ((IntRectangle)frames.get(frameIndex)).getHeight();
    }


    public final int getFrameCount(){
        return frames.size();
    }
    /**
     * Format: one version byte that must be 1, then a 4-byte frame count, then 4 bytes left and 4
     * bytes right per frame, all read through ByteUtil.toInt. For example, 2 frames take 1+4+2*8
     * = 21 bytes. A short read throws.
     */
    private void load (URL dataUrl) throws Exception{
        frames = new ArrayList();
        byte[] buffer = new byte[4];
        ByteArrayInputStream dataStream = new ByteArrayInputStream(FileUtils.readBytes(dataUrl));

        //version
        byte version = (byte)dataStream.read();
        // An empty stream reads -1 and fails here.
        if (version != 1){
            throw new Exception("Wrong version.  Expected 1, read " + version);
        }
        //size (framecount)
        if (dataStream.read(buffer) != 4){
            throw new Exception("Could not read size!");
        }
        int size = ByteUtil.toInt(buffer);
        // A count of zero or less leaves the sheet with no frames.
        for(int i = 0; i < size; i++){
            // Only left and right are read from the data. Every other value comes from this
            // constructor call and the sheet height.
            IntRectangle rectangle = new IntRectangle(0,1,0, sheet.getHeight() - 1);

            if (dataStream.read(buffer) != 4){
                throw new Exception("Could not read coordinates data");
            }
            rectangle.setLeft(ByteUtil.toInt(buffer));

            if (dataStream.read(buffer) != 4){
                throw new Exception("Could not read coordinates data");
            }
            rectangle.setRight(ByteUtil.toInt(buffer));

            frames.add(rectangle);
        }

    }

}
