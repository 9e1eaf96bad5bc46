/*
 * Shows the second help page, where a large image and a half-size copy of it spread out together
 * and then give way to a menu image. onCreateView finds the views and hooks two overlay views to
 * DesignHelpTabTwoTouchListener, which finishes the host activity. startSpreadAnimation builds the
 * copy, starts both animations and, when the large one ends, swaps the images for the menu.
 * isSpreading and stopSpreadAnimation read and cancel those two animations.
 */
package app.onboarding;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.DesignHelpActivity;

public class DesignHelpTabTwoFragment extends Fragment 
{
	DesignHelpActivity activity;
	
	ImageView bigImage;
	ImageView smallImage;
	ImageView menuImage;
	Animation bigAnimation;
	Animation smallAnimation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_design_help_tab_two, container, false);
		
		bigImage = (ImageView) view.findViewById(R.id.ivSpreadBig);
		smallImage = (ImageView) view.findViewById(R.id.ivSpreadSmall);
		menuImage = (ImageView) view.findViewById(R.id.ivMenu);
		
		activity = (DesignHelpActivity) getActivity();
		
		view.findViewById(R.id.view_1).setOnTouchListener(touchListener);
		view.findViewById(R.id.view_2).setOnTouchListener(touchListener);
		
		return view;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener touchListener = new DesignHelpTabTwoTouchListener(this);
	
	/**
	 * Builds a filtered copy at half scale, so a 200x100 bitmap comes back as 100x50.
	 */
	public Bitmap scaleToHalf(Bitmap original)
	{
		Matrix m = new Matrix();
		m.postScale(.5f, .5f);
		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
	}
	
	public void startSpreadAnimation()
	{
		menuImage.setVisibility(View.GONE);
		// The large image's drawable must be a BitmapDrawable or the cast throws. The menu stays
		// hidden while the spread runs.
		smallImage.setImageBitmap(scaleToHalf(((BitmapDrawable)bigImage.getDrawable()).getBitmap()));
		
		bigAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_spread);
		// Two instances are loaded from one resource so each view keeps its own timing; the
		// listener tracks only the large image's animation.
		smallAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_spread);
		
		bigImage.startAnimation(bigAnimation);
		smallImage.startAnimation(smallAnimation);
		
		bigAnimation.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Both spreading images leave the layout and the menu returns. The small image
				// also drops the half-size bitmap it was given at the start.
				smallImage.setVisibility(View.GONE);
				bigImage.setVisibility(View.GONE);
				menuImage.setVisibility(View.VISIBLE);
				smallImage.setImageResource(0);
			}
		});
	}
	
	public boolean isSpreading()
	{
		// Reports the animations startSpreadAnimation runs; a cancelled or finished one has ended.
		return bigAnimation != null && ((bigAnimation.hasStarted() && !bigAnimation.hasEnded())
				|| (smallAnimation.hasStarted() && !smallAnimation.hasEnded()));
	}
	
	public void stopSpreadAnimation()
	{
		// Both fields must be non-null. They are set together, only by startSpreadAnimation.
		bigAnimation.cancel();
		smallAnimation.cancel();
	}
	
}
