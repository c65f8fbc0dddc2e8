/*
 * Builds the explosion sprite sheet from an image already held by ImageCache plus a coordinate
 * resource, and keeps sheets in a static map keyed by AnimationKind. ImageCache.loadImages must
 * run before loadAnimations, because the sheet's image is taken from that cache.
 */
package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.ImageUtils;
import de.renlezo.generalclasses.basics.SpriteSheet;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.EnumMap;

/**
 * Cache for the animations loaded from the class path
 *
 */
public final class AnimationCache {

    private static EnumMap<AnimationKind, SpriteSheet> animations = new EnumMap<>(AnimationKind.class);

    public static void loadAnimations() throws Exception {
        try {
            loadAnimation(AnimationKind.EXPLOSION, ImageCache.getImage(ImageKind.EXPLOSION), ImageCache.class.getClassLoader().getResource("img/explosion.cod"));
        } catch (Exception e) {
            throw new Exception("Could not load animations", e);
        }
    }

    /**
     * A failed sheet build is wrapped with the resource URL in its message, and nothing is stored
     * for that kind.
     */
    private static void loadAnimation(AnimationKind animationKind, BufferedImage image, URL url) throws Exception {
        SpriteSheet animation = null;
        try {
            animation = new SpriteSheet(image, url);
        } catch (Exception e) {
            throw new Exception("Could not load animation with coords-data from path '" + url + "'", e);
        }

        ImageUtils.makeTransparentBuffered(image, Color.BLACK);
        animations.put(animationKind, animation);
    }

    /**
     * Returns null for a kind that has not been loaded.
     */
    public static SpriteSheet getAnimation(AnimationKind animationKind) {
        return animations.get(animationKind);
    }
}
