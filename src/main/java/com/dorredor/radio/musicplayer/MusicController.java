package com.dorredor.radio.musicplayer;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

	public MusicController(Context c){
		super(c);
	}
	
	 /**
	  * Behaves exactly like MediaController.hide(); the override changes nothing.
	  */
	 public void hide() {
	        super.hide();
	    }
}
