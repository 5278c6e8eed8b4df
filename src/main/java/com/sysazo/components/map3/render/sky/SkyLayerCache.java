/*
 * Holds a primary and an optional secondary Dimensions pair. setPrimary stores a copy, getPrimary
 * falls back to a fresh -1 by -1 instance when unset, and getSecondary falls back to getPrimary.
 */
package com.sysazo.components.map3.render.sky;

public class SkyLayerCache {

    public static class Dimensions {
        private int width, height;

        /**
         * -1 by -1 marks dimensions that were never set.
         */
        public Dimensions() {
            this(-1, -1);
        }

        public Dimensions(int w, int h) {
            width = w;
            height = h;
        }

        public Dimensions(Dimensions other) {
            this(other.getWidth(), other.getHeight());
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private Dimensions primary;
    private Dimensions secondary;

    public SkyLayerCache() {
    }

    public Dimensions getPrimary() {
        if (primary == null)
            return new Dimensions();
        return primary;
    }

    public void setPrimary(Dimensions value) {
        this.primary = new Dimensions(value);
    }

    public Dimensions getSecondary() {
        if (secondary == null)
            return getPrimary();
        return secondary;
    }
}
