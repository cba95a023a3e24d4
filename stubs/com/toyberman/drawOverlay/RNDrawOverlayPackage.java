// Stand-in for the draw-overlay plug-in's package: a ReactPackage whose native module does not run here.
package com.toyberman.drawOverlay;

import com.facebook.react.ReactPackage;

public class RNDrawOverlayPackage implements ReactPackage {}
