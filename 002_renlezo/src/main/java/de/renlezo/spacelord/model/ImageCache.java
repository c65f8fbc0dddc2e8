/*
 * Loads each picture the game uses from the class path into a static map keyed by ImageKind. Every
 * image is made transparent where it is black before it is stored. loadImages must run before any
 * getImage call, and before AnimationCache.loadAnimations, which reads the explosion picture from
 * here.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.EnumMap;

/**
 * Cache for the images loaded from the class path
 *
 */
public final class ImageCache {


    private static EnumMap<ImageKind, BufferedImage> images = new EnumMap<>(ImageKind.class);

    public static void loadImages() throws Exception {
        try {
            loadImage(ImageKind.SHIP_A, "img/ShipA.png");
            loadImage(ImageKind.SHIP_B, "img/ShipB.png");
            loadImage(ImageKind.ROCK, "img/RockA.png");
            loadImage(ImageKind.EXPLOSION, "img/explosion.png");
            loadImage(ImageKind.SHOT, "img/shot.png");
            loadImage(ImageKind.BONUS_TRIPPLE_SHOT, "img/bonus_tripleShot.png");
            loadImage(ImageKind.BONUS_DOUBLE_DIRECTION_SHOT, "img/bonus_doubleDirectionShot.png");
            loadImage(ImageKind.BONUS_SHIELD, "img/bonus_shield.png");
            loadImage(ImageKind.SPACE_BACKGROUND, "img/spaceBackground.png", true);
            loadImage(ImageKind.LOGO, "img/spaceLord2Logo.png", true);
        } catch (Exception e) {
            // Images loaded before the failing one stay in the map, since nothing is removed.
            throw new Exception("Could not load images", e);
        }
    }

    /**
     * This overload always requests transparency, so every image in loadImages gets black keyed
     * out.
     */
    private static void loadImage(ImageKind imageKind, String path) throws Exception {
        loadImage(imageKind, path, true);
    }

    private static void loadImage(ImageKind imageKind, String path, boolean makeTransparent) throws Exception {
        BufferedImage image = null;
        try {
            ClassLoader classLoader = ImageCache.class.getClassLoader();
            URL url = classLoader.getResource(path);
            // A missing resource or unreadable file surfaces here and is rewrapped with the path
            // in the message.
            image = ImageUtils.readImage(url);
        } catch (Exception e) {
            throw new Exception("Could not load image from path '" + path + "'" + " (url = '" + null + "')", e);
        }

        if (makeTransparent) {
            image = ImageUtils.makeTransparentBuffered(image, Color.BLACK);
        }

        images.put(imageKind, image);
    }

    /**
     * Returns null for a kind not yet loaded.
     */
    public static BufferedImage getImage(ImageKind imageKind) {
        return images.get(imageKind);
    }
}
