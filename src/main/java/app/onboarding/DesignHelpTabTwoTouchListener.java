/*
 * Finishes the host activity on the first finger down over a second-page overlay view. False is
 * returned, so the touch is not consumed.
 */
package app.onboarding;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DesignHelpTabTwoTouchListener implements OnTouchListener 
{
	final DesignHelpTabTwoFragment fragment;
	
	DesignHelpTabTwoTouchListener(DesignHelpTabTwoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				fragment.activity.finish();
				break;
			default:
				break;
		}
		return false;
	}
	
}
