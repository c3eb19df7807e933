/*
 * Subclasses the framework MediaController; its constructor and hide() only delegate to the
 * superclass.
 */
package com.dorredor.radio.musicplayer;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

	public MusicController(Context c){
		super(c);
	}
	
	 public void hide() {
	        super.hide();
	    }
}
