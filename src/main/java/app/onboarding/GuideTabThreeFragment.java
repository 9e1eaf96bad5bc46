package app.onboarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.GuideActivity;

public class GuideTabThreeFragment extends Fragment
{
	GuideActivity guideActivity;
	ViewFlipper flipper;
	
	//Image drawables and resource IDs used for the 3rd tab of the guide, an alpha slideshow
	private int[] pageDrawables = {R.drawable.guide_alpha_one, R.drawable.guide_alpha_two, R.drawable.guide_alpha_three};
	/**
	 * Parallel to pageDrawables. The loop indexes both by i, so their length and order must match.
	 */
	private int[] pageImageIds = {R.id.ivAlphaOne, R.id.ivAlphaTwo, R.id.ivAlphaThree};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_guide_tab_three, container, false);
		
		flipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		// Must be set before the loop, because setupPageImage reads the window metrics through it.
		guideActivity = (GuideActivity)getActivity();

		//Take the above arrays and set each of the alpha images
		int numImages = pageDrawables.length;
		for(int i = 0; i < numImages; i++)
		{
			setupPageImage((ImageView) view.findViewById(pageImageIds[i]), pageDrawables[i]);
		}
		
		return view;
	}

	//Start the alpha slideshow
	public void startSlideshow()
	{
		// Animations are set again on every start. Flipping cycles through the flipper's children
		// until stopSlideshow is called.
		flipper.setInAnimation(guideActivity, R.anim.guide_alpha_in);
		flipper.setOutAnimation(guideActivity, R.anim.guide_alpha_out);
		flipper.startFlipping();
	}
	
	//Stops the animation
	public void stopSlideshow()
	{
		flipper.stopFlipping();
	}
	
	//Check if the slideshow is running
	public boolean isSlideshowRunning()
	{
		return flipper.isFlipping();
	}
	
	//Scale the image relative to the screen size and position it
	private void setupPageImage(ImageView imageView, int drawableId)
	{
		DisplayMetrics dm = new DisplayMetrics();
		guideActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		//Width and height for the image, scaled from a 720x1280 layout
		int width = 395 * dm.widthPixels / 720;
		int height = 641 * dm.heightPixels / 1280;

		//Size and position the image
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// On 1080x1920 the margins are 240 left and 412 top.
		lp.setMargins(160 * dm.widthPixels / 720, 275 * dm.heightPixels / 1280, 0, 0);
		
		//Scale the bitmap and set it on the imageview
		Bitmap rawImage = BitmapFactory.decodeResource(getResources(), drawableId);
		// The bitmap is stretched to exactly the view size, so its aspect follows the screen's
		// ratio.
		imageView.setImageBitmap(Bitmap.createScaledBitmap(rawImage, width, height, true));
		imageView.setLayoutParams(lp);
	}
	
}
