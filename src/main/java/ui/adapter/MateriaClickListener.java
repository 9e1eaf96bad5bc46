/*
 * Routes clicks in a materia row by view id. The three photo cells post message 4 to the adapter's
 * handler, where MateriaMessageCallback turns it into toggleDownload. The more cell calls the
 * listener at once, and other ids are ignored.
 */
package ui.adapter;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * Photo cells go through a delayed toggle; the "more" cell goes straight to the adapter's
 * listener.
 */
class MateriaClickListener implements View.OnClickListener{
    final MateriaAdapter adapter;
    
    MateriaClickListener(MateriaAdapter adapter)
    {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.relativeLayout1:
        case R.id.relativeLayout2:
        case R.id.relativeLayout3:
            // debounce clicks on the cells
            adapter.handler.removeMessages(4);
            // The pending message was removed just before, so taps within 200 ms collapse into one
            // and only the last tapped cell is toggled; e.g. taps at 0 and 150 ms give a single
            // toggle at 350 ms.
            adapter.handler.sendMessageDelayed(
            		android.os.Message.obtain(adapter.handler,4,view), 200);
            break;
            
        case R.id.tvMore:
        	// With no listener set, a tap on more does nothing.
        	if(adapter.listener!=null)
        		adapter.listener.onMoreClick(view);
        	break;
        default:
            break;
        }
    }                       
}
