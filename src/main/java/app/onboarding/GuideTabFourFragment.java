package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.GuideActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;

/**
 * Last guide page. A leftward fling leaves the guide.
 */
public class GuideTabFourFragment extends Fragment
{
	GuideActivity guideActivity;
	
	GuideActivity.TouchListener touchInterceptor;
	
	GestureDetector gestureDetector;
    /**
     * Minimum leftward travel in pixels, start X minus end X, for a fling to count as next.
     */
    private static final int SWIPE_THRESHOLD = 250;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_guide_tab_four, container, false);
		gestureDetector = new GestureDetector(getActivity(), new GuideFlingListener());
		touchInterceptor = new GuideTabFourTouchListener(this);
		
		//Get the guideActivity and pass it the touchlistener
		((GuideActivity)getActivity()).addTouchListener(touchInterceptor);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// guideActivity is assigned here, not in onCreateView. The touch listener reads it, so it
		// must be set before touches arrive.
		super.onActivityCreated(savedInstanceState);
		
		//Kept to check the activity's state when the user flings
		guideActivity = (GuideActivity)getActivity();
	}
	
	//Should only be used on the final slide to determine user swipes
	class GuideFlingListener extends GestureDetector.SimpleOnGestureListener
	{
	
		//Do nothing on scroll
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			// Returns false without acting, so scrolls are left alone.
			return false;
		}
		
		//On a left swipe, either go back or switch to the HomeActivity
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
	    	//Swipe left (next)
			if ((e1.getX() - e2.getX()) > SWIPE_THRESHOLD)
		   	{
		   		// Rightward flings give a negative difference and never reach here. At 600 to 300,
		   		// the difference is 300, which passes.
		   		if(guideActivity.initialAction == 52)
		   		{
		   			// With initialAction 52 the guide goes back. Any other value opens
		   			// HomeActivity and finishes the guide.
		   			guideActivity.onBackPressed();
		   		}
		   		else
		   		{
		   			Intent i = new Intent(getActivity(), HomeActivity.class);
		   			startActivity(i);
		   			getActivity().finish();
		   		}
		   	}
			
			// Returns false even after handling the fling.
			return false;
		}
		
	}
	
}
