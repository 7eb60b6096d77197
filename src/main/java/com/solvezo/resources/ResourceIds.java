/*
 * Holds one fixed drawable resource id, assigned in a static initializer.
 */
package com.solvezo.resources;

public final class ResourceIds {
    public static final class DrawableIds {
        public static final int drawableId;

        static {
            drawableId = 2130837573;
        }
    }
}
