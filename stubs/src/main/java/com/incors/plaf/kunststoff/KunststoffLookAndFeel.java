/*
 * Stand-in for the Kunststoff look and feel (not served by any registry): the JDK's Metal look and
 * feel under this name.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class KunststoffLookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "Kunststoff";
    }
}
