/*
 * Supplies the first guide page, a static layout inflated with no state, listeners or animations
 * of its own.
 */
package app.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvinor.mkdesign.R;

public class GuideTabOneFragment extends Fragment
{
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_guide_tab_one, container, false);
	}
	
}
