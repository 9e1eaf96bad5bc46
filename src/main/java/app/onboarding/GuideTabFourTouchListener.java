package app.onboarding;

import android.view.MotionEvent;

import com.lanvinor.mkdesign.view.ui.activity.GuideActivity;

//Passes touches to the fragment's gesture detector while the guide is on its last page
class GuideTabFourTouchListener implements GuideActivity.TouchListener
{
	/**
	 * Reads the fragment's guideActivity and gestureDetector, so both must be set before the first
	 * touch arrives.
	 */
	final GuideTabFourFragment fragment;
	
	GuideTabFourTouchListener(GuideTabFourFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(MotionEvent ev) 
	{
		//Not on the last page, do not handle the touch
		if(!fragment.guideActivity.isLastPage())
		{
			return false;
		}
		//On the last page, let the gesture detector look for a swipe
		else
		{
			return fragment.gestureDetector.onTouchEvent(ev);
		}
	}

}
