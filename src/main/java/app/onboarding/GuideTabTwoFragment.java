/*
 * Builds the second guide page. A frame and eight device images are sized and placed by scaling
 * coordinates from a 720x1280 design to the real screen, and on the first view creation the images
 * slide in from the right one after another. The parallel arrays hold each image's drawable, view
 * id, slide distance, size and top-left corner in design pixels, and they must stay the same
 * length and order. firstRun and animationOffset live on the fragment, so a later onCreateView
 * places the images without animating them again.
 */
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvinor.mkdesign.R;

public class GuideTabTwoFragment extends Fragment
{

	FrameLayout frameLayout;
	boolean firstRun = true;//Start slidein animation on first run only
	/**
	 * Start delay in milliseconds of the most recent slide. Each slideInImage call adds 500, so
	 * the images begin at 500, 1000 and so on up to 4000 ms.
	 */
	private int animationOffset;

	//Image drawables, sizes, and positions used for the 2nd tab of the guide
	private int[] phoneImages = {R.drawable.iphone6, R.drawable.iphone5, R.drawable.iphone4s, R.drawable.ipad, R.drawable.mini, R.drawable.samsung_one, R.drawable.samsung_two, R.drawable.samsung_three};
	private int[] phoneImageIds = {R.id.ivIphone6, R.id.ivIphone5, R.id.ivIphone4s, R.id.ivIpad, R.id.ivMini, R.id.ivSamsungOne, R.id.ivSamsungTwo, R.id.ivSamsungThree};
	/**
	 * How far right of its final spot each image starts, in design pixels.
	 */
	private int[] slideDistances = {367, 232, 115, 347, 155, 362, 231, 125};
	/**
	 * Sizes and corners below are in pixels of a 720-wide, 1280-tall design.
	 */
	private int[] imageWidths = {87, 77, 78, 142, 113, 99, 91, 97};
	private int[] imageHeights = {179, 161, 151, 183, 168, 188, 178, 179};
	private int[] imageLefts = {37, 163, 286, 52, 246, 36, 166, 275};	
	private int[] imageTops = {1, 14, 22, 215, 228, 430, 442, 440};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_guide_tab_two, container, false);
		
		frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout1);
		
		//Get the screen size
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    int width = displayMetrics.widthPixels;
	    int height = displayMetrics.heightPixels;
		
	    //Set size and position of the frame
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(395 * width / 720, 668 * height / 1280);
	    // On 1080x1920 the frame is 592x1002 with margins of 237 and 417; integer division
	    // truncates each value.
	    params.gravity = Gravity.TOP | Gravity.LEFT;
	    params.setMargins(158 * width / 720, 278 * height / 1280, 0, 0);
	    frameLayout.setLayoutParams(params);
	    
	    //Loop through the image arrays and place each image
	    int num = phoneImages.length;
	    
	    for(int i = 0; i < num; i++)
	    {
	    	ImageView imageView = (ImageView) view.findViewById(phoneImageIds[i]);
	    	// Scaled by width only, since the slide is horizontal; 367 becomes 550 on a 1080-wide
	    	// screen.
	    	int distance = slideDistances[i] * width / 720;
	    	placeImage(width, height, imageWidths[i],
	    			imageHeights[i], imageView, imageLefts[i], imageTops[i], phoneImages[i]);
	    	if(firstRun)
	    	{
	    		// Passing the field lets each call build on the previous delay.
	    		slideInImage(animationOffset, imageView, distance);
	    	}
	    }
	    
		firstRun = false;
		return view;
	}
	
	//Animate all images sliding in from the right, only the first time the view is created
	private void slideInImage(int offset, ImageView image, int slideDistance)
	{
		Animation slideInRightAnimation = new TranslateAnimation(
			      Animation.ABSOLUTE, slideDistance,Animation.ABSOLUTE, 0.0f,
			      Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		// The first image waits 500 ms, the second 1000 ms and so on, which staggers the eight
		// slides.
		slideInRightAnimation.setStartOffset(offset + 500);
		animationOffset = offset + 500;
		slideInRightAnimation.setDuration(500);
		// setAnimation schedules the slide rather than starting it now, so the offsets count from
		// when the view is first drawn.
		image.setAnimation(slideInRightAnimation);
		slideInRightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	//Called for each image, place image at the correct location, width, and height
	private void placeImage(int screenWidth, int screenHeight, int bitmapWidth, int bitmapHeight,  ImageView image, int left, int top, int imageResource)
	{
		// On 1080x1920, 87x179 becomes 130x268.
		bitmapWidth = bitmapWidth * screenWidth / 720;
		bitmapHeight = bitmapHeight * screenHeight / 1280;
		
		Bitmap rawImage = BitmapFactory.decodeResource(getResources(), imageResource);
	    image.setImageBitmap(Bitmap.createScaledBitmap(rawImage, bitmapWidth, bitmapHeight, true));
	    
	    FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(bitmapWidth, bitmapHeight);
	    tempParams.gravity = Gravity.TOP | Gravity.LEFT;
	    // Multiplying before dividing keeps precision: a left of 37 gives 55 on a 1080-wide
	    // screen.
	    tempParams.setMargins(screenWidth * left / 720, screenHeight * top / 1280, 0, 0);
	    image.setLayoutParams(tempParams);
	}
	
}
