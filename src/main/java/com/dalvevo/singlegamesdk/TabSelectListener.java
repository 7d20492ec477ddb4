/*
 * Keeps a three-item gallery and three indicator images in step. Selecting position 0, 1 or 2
 * stores that position in manager.gallerySelection, which DownloadButtonListener reads, and marks
 * only the matching indicator as selected.
 */
package com.dalvevo.singlegamesdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class TabSelectListener implements AdapterView.OnItemSelectedListener {
   final SingleGameManager manager ;
   final ImageView imageView1 ;
   final ImageView imageView2 ;
   final ImageView imageView3 ;
   
	TabSelectListener(SingleGameManager singleGameManager,
			ImageView firstImageView, ImageView secondImageView,
			ImageView thirdImageView) {
		this.manager = singleGameManager;
		this.imageView1 = firstImageView ;
		this.imageView2 = secondImageView ;
		this.imageView3 = thirdImageView ;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView,
			View view, int position, long rowId) {
        // Positions above 2 change nothing, so the previous selection and indicators remain.
        switch (position) {
        case 0:
            // For example, position 1 sets gallerySelection to 1 and selects only the second
            // image.
            manager.gallerySelection = 0;
            imageView1.setSelected(true);
            imageView2.setSelected(false);
            imageView3.setSelected(false);
            break;
        case 1:
            manager.gallerySelection = 1;
            imageView1.setSelected(false);
            imageView2.setSelected(true);
            imageView3.setSelected(false);
            break;
        case 2:
            manager.gallerySelection = 2;
            imageView1.setSelected(false);
            imageView2.setSelected(false);
            imageView3.setSelected(true);
            break;
        default:
            break;
        }
	}

	/**
	 * When nothing is selected, the last recorded gallerySelection is kept.
	 */
	@Override
	public final void onNothingSelected(AdapterView adapterView) {
	}

}
