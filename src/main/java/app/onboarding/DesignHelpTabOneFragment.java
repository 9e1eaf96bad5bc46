/*
 * Shows the first help page. It inflates the page, fades in the edit area and starts a looping
 * guide animation in which a gesture image and a first image move together, then give way to a
 * second image each time the animation repeats. A touch on either of two overlay views goes to
 * DesignHelpTabOneTouchListener, which closes the host activity. isAnimationStarted and
 * stopGuideAnimation check and cancel that loop, and both rely on startGuideAnimation having run,
 * which onCreateView does.
 */
package app.onboarding;

import android.annotation.SuppressLint;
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

public class DesignHelpTabOneFragment extends Fragment {
	
	ImageView gestureImage;
	ImageView vOneImage;
	ImageView vTwoImage;
	Animation transAnimation;
	
	DesignHelpActivity activity;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_design_help_tab_one, container, false);
		
		// The touch listener reads this field to finish the activity; the host must be a
		// DesignHelpActivity or the cast throws ClassCastException.
		activity = (DesignHelpActivity) getActivity();
		
		gestureImage = (ImageView) view.findViewById(R.id.ivGesture);
		vOneImage = (ImageView) view.findViewById(R.id.ivVone);
		vTwoImage = (ImageView) view.findViewById(R.id.ivVTwo);
		
		Animation fadeinAnimation = AnimationUtils.loadAnimation(activity, R.anim.guide_alpha_in);
		
		// touchListener is a field initialised along with the fragment, so it already exists when
		// this method runs.
		view.findViewById(R.id.view_1).setOnTouchListener(touchListener);
		view.findViewById(R.id.view_2).setOnTouchListener(touchListener);
		view.findViewById(R.id.layoutEditArea).startAnimation(fadeinAnimation);
		startGuideAnimation();
		
		return view;
	}
	
	public void startGuideAnimation()
	{
		vTwoImage.setVisibility(View.INVISIBLE);
		gestureImage.setVisibility(View.VISIBLE);
		vOneImage.setVisibility(View.VISIBLE);
		// One Animation object drives both views, so they move in step and the listener below
		// serves that single instance.
		transAnimation = AnimationUtils.loadAnimation(activity, R.anim.design_help_one_trans);
		gestureImage.startAnimation(transAnimation);
		vOneImage.startAnimation(transAnimation);
		
		transAnimation.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				// On each repeat the second image takes over from the first image and the gesture;
				// nothing in this listener switches them back.
				vTwoImage.setVisibility(View.VISIBLE);
				vOneImage.setVisibility(View.INVISIBLE);
				gestureImage.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				
			}
		});
	}
	
	private OnTouchListener touchListener = new DesignHelpTabOneTouchListener(this);
	
	public boolean isAnimationStarted()
	{
		// Reports the animation startGuideAnimation runs; a cancelled or finished one has ended.
		return transAnimation != null && transAnimation.hasStarted() && !transAnimation.hasEnded();
	}
	
	public void stopGuideAnimation()
	{
		// transAnimation must be non-null here. It is set only by startGuideAnimation.
		transAnimation.cancel();
	}
	
}
