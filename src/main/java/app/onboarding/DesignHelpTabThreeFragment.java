/*
 * Runs the third help page: a frame rotates while two arrows shake, and when the rotation ends
 * four letter images fall away, two with a left-hand drop and two with a right-hand one.
 * onCreateView finds the views, turns the right arrow's bitmap a half turn and hooks two overlay
 * views to DesignHelpTabThreeTouchListener, which finishes the host activity. startFrameAnimation
 * must run before stopAnimations, whose cancel calls need all four animation fields set.
 * isAnimating loads the drop animations when they are absent, so stopAnimations finds them.
 */
package app.onboarding;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.DesignHelpActivity;

public class DesignHelpTabThreeFragment extends Fragment
{

	DesignHelpActivity activity;
	
	Animation frameRotateAnimation;
	Animation downLeftAnimation;
	Animation downRightAnimation;
	Animation shakeAnimation;
	
	FrameLayout frameLayout;
	
	ImageView leftArrow;
	ImageView rightArrow;
	ImageView letterLImage;
	ImageView letterOImage;
	ImageView letterVImage;
	ImageView letterEImage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_design_help_tab_three, container, false);
		
		activity = (DesignHelpActivity) getActivity();
		
		frameLayout = (FrameLayout) view.findViewById(R.id.frame);
		
		leftArrow = (ImageView) view.findViewById(R.id.ivLeftArrow);
		rightArrow = (ImageView) view.findViewById(R.id.ivRightArrow);
		
		// Must follow the lookup of rightArrow above, since it sets that view's bitmap.
		flipRightArrowImage();
		
		letterLImage = (ImageView) view.findViewById(R.id.ivL);
		letterOImage = (ImageView) view.findViewById(R.id.ivO);
		letterVImage = (ImageView) view.findViewById(R.id.ivV);
		letterEImage = (ImageView) view.findViewById(R.id.ivE);
		
		view.findViewById(R.id.view_5).setVisibility(View.INVISIBLE);
		
		view.findViewById(R.id.view_1).setOnTouchListener(touchListener);
		view.findViewById(R.id.view_2).setOnTouchListener(touchListener);

		return view;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener touchListener = new DesignHelpTabThreeTouchListener(this);
	
	public void startFrameAnimation()
	{
		letterLImage.setVisibility(View.VISIBLE);
		letterOImage.setVisibility(View.VISIBLE);
		letterVImage.setVisibility(View.VISIBLE);
		letterEImage.setVisibility(View.VISIBLE);
		
		// Loaded fresh on each call, so the listener below is attached only to this run's
		// rotation.
		frameRotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_frame_rotate);
		frameLayout.startAnimation(frameRotateAnimation);
		
		shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_shark);
		// A single shake instance drives both arrows, and fill-after keeps them at its end
		// position once it stops.
		leftArrow.startAnimation(shakeAnimation);
		rightArrow.startAnimation(shakeAnimation);
		shakeAnimation.setFillAfter(true);
		
		// Letters start falling only when the rotation finishes, which chains the two stages.
		frameRotateAnimation.setAnimationListener(new AnimationListener() 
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
				dropLetters();
			}
		});
	}
	
	public void dropLetters()
	{
		// Each drop animation is shared: L and V take the left drop, O and E the right one.
		downLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_three_down_l);
		downRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_three_down_r);
		
		letterLImage.startAnimation(downLeftAnimation);
		letterOImage.startAnimation(downRightAnimation);
		letterVImage.startAnimation(downLeftAnimation);
		letterEImage.startAnimation(downRightAnimation);
		
		// The letters are hidden right after their drop starts, so they stay out of view once it
		// ends; startFrameAnimation makes them visible again.
		letterLImage.setVisibility(View.INVISIBLE);
		letterOImage.setVisibility(View.INVISIBLE);
		letterVImage.setVisibility(View.INVISIBLE);
		letterEImage.setVisibility(View.INVISIBLE);
	}
	
	public boolean isAnimating()
	{
		// Reports the animations this page runs. Until dropLetters runs, the drops are loaded
		// unstarted, so stopAnimations finds all four.
		if (downLeftAnimation == null) {
			downLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_three_down_l);
			downRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_three_down_r);
		}
		// The shake is checked only when the rotation field is set, since startFrameAnimation
		// assigns both together.
		return (frameRotateAnimation != null && ((frameRotateAnimation.hasStarted() && !frameRotateAnimation.hasEnded())
				|| (shakeAnimation.hasStarted() && !shakeAnimation.hasEnded())))
				|| (downLeftAnimation.hasStarted() && !downLeftAnimation.hasEnded())
				|| (downRightAnimation.hasStarted() && !downRightAnimation.hasEnded());
	}
	
	public void stopAnimations()
	{
		frameRotateAnimation.cancel();
		downLeftAnimation.cancel();
		shakeAnimation.cancel();
		downRightAnimation.cancel();
		// Cleared so the next isAnimating reloads unstarted drops, which report as not running
		// until dropLetters starts new ones.
		downLeftAnimation = null;
		downRightAnimation = null;
	}
	
	private void flipRightArrowImage()
	{
		Bitmap arrowImage = BitmapFactory.decodeResource(getResources(), R.drawable.design_help_shark_up);
		Matrix matrix = new Matrix();
		// A half turn keeps the bitmap's width and height, so a 40x60 source gives a 40x60 copy.
		matrix.setRotate(180f);
		Bitmap flippedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
		rightArrow.setImageBitmap(flippedBitmap);
	}
	
}
