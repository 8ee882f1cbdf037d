package org.pelbelix.android.device;

import org.microemu.device.ui.CanvasUI;

/**
 * A Canvas paints itself through the display; its UI only keeps commands and listener.
 */
public class AndroidCanvasUI extends AndroidDisplayableUI implements CanvasUI {
}
