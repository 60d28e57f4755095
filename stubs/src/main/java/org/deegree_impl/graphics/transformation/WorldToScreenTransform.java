/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.graphics.transformation;

import java.io.Serializable;

/** Maps a world box onto a screen area: the world box, the screen size and the screen origin. */
public class WorldToScreenTransform implements Serializable {
    private double minX = 0, maxX = 1, minY = 0, maxY = 1;
    private double width = 1, height = 1, originX = 0, originY = 0;

    public WorldToScreenTransform() {
    }

    public WorldToScreenTransform(double minX, double maxX, double minY, double maxY, double width, double height,
            double originX, double originY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
    }
}
