/*
 * Lists typeface samples for DesignActivity in a RecyclerView. Each row's TextView is drawn in the
 * typeface GoodsRepository returns for its position, and coloured sixColor if selected, black
 * otherwise. The row's position is stored as a tag under R.id.tvContent, and one click listener
 * handles every row. The count and selection are pushed in by setCounts and setSelected, and both
 * redraw every row.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

import app.data.GoodsRepository;

public class TypefaceAdapter extends RecyclerView.Adapter<TypefaceAdapter.TypefaceViewHolder> {
    private DesignActivity activity;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    int selectedColor;
    int normalColor;
    /**
     * getItemCount exposes one more row than this value. For example, 5 gives 6 rows at positions
     * 0 to 5. Zero or a negative value gives none.
     */
    private int count;
    private int selectedIndex;

    public TypefaceAdapter(DesignActivity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(activity);
        selectedColor = activity.getResources().getColor(R.color.sixColor);
        normalColor = activity.getResources().getColor(R.color.black);
    }

    public void setCounts(int count, int selected) {
        this.count = count;
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the selection actually changes.
     */
    public void setSelected(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return count > 0 ? count + 1 : 0;
    }

    public void release() {
    }

    public void bindItem(TypefaceViewHolder viewHolder, int position) {
        // Positions at or past getItemCount are left unbound.
        if (getItemCount() > position) {
            viewHolder.text.setTypeface(GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), position));
            viewHolder.text.setTextColor(selectedIndex == position ? selectedColor : normalColor);
            // The tag lets the shared click listener read which position was tapped from the
            // clicked view.
            viewHolder.text.setTag(R.id.tvContent, position);
            viewHolder.text.setOnClickListener(clickListener);
        }
    }

    @Override
    public TypefaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TypefaceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public TypefaceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        return new TypefaceViewHolder(inflater.inflate(R.layout.item_effect_typeface, null));
    }

    static class TypefaceViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TypefaceViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.tvContent);
        }
    }
}
