package com.pelnonex.android.canword;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture of the IMAGE_URL extra on a black screen. A tap on the picture, or back,
 * closes it.
 */
public class ImageFullMode extends BaseActivity {

	ImageView image_in_full_mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.imagefullmode_layout);

		image_in_full_mode = (ImageView) findViewById(R.id.image_in_full_mode);
		imageLoader.displayImage(getIntent().getStringExtra("IMAGE_URL"),
				image_in_full_mode, options_pic);

		image_in_full_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
