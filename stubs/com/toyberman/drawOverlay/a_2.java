// Stand-in for the draw-overlay plug-in's package, under the name MainApplication calls: a ReactPackage whose native module does not run here.
package com.toyberman.drawOverlay;

import com.facebook.react.ReactPackage;

public class a_2 implements ReactPackage {}
