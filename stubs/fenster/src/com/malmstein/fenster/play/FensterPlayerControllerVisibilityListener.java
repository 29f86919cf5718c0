// Stand-in for the listener of the app's Fenster fork (com.malmstein.fenster), which no registry serves.
package com.malmstein.fenster.play;

public interface FensterPlayerControllerVisibilityListener {

	void onControlsVisibilityChange(boolean isVisible);
}
