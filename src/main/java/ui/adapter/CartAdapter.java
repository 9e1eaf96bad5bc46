/*
 * Shows the shopping cart as rows of designs with name, price, color and quantity, plus a check
 * mark per row. setCarts loads the carts together with a parallel checked array of the same
 * length. removeCart and removeCartsById shrink both, so getView can index checked by row. Arrow
 * and check clicks all go to the single listener from the constructor, which finds the row through
 * view tags. updateCount refreshes a row's count in place without rebinding, and setEditing swaps
 * the arrows for the quantity label.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.util.ArrayList;

/**
 * 购物车列表适配器
 */
public class CartAdapter extends BaseAdapter
{
	private View.OnClickListener clickListener;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Cart> carts;
	private boolean editing;
	/** 0 表示数据选中未选中，1表示选中 */
	public int[] checked = new int[0];
	/**
	 * One third of the screen width in pixels, for example 360 on a 1080-pixel screen; getView
	 * draws each design as a square of this size.
	 */
	private final int columnWidth;

	/**
	 * 图片配置
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	@Override
	public Object getItem(int i)
	{
		return getCart(i);
	}

	public CartAdapter(Context context, View.OnClickListener clickListener)
	{
		carts = new ArrayList<Cart>();
		this.clickListener = clickListener;
		this.context = context;
		inflater = LayoutInflater.from(context);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		columnWidth = screenWidth / 3;
	}

	public void setEditing(boolean editing)
	{
		this.editing = editing;
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and leaves the current carts in place. Each cart gets its attr built
	 * before it is added, and every check mark starts cleared.
	 */
	public void setCarts(ArrayList<Cart> _list)
	{
		if (_list != null)
		{
			carts.clear();
			int size = _list.size();
			checked = new int[size];

			for (int i = 0; i < size; i++)
			{
				Cart item = _list.get(i);
				// createAttr must run before getView, which reads cart.attr for the sku, name,
				// price and color.
				item.createAttr(context.getApplicationContext());
				carts.add(item);
				checked[i] = 0;
			}

			notifyDataSetChanged();
		}
	}

	public void removeCart(Cart cart)
	{
		// checked drops the same row, so it keeps the length and order of carts.
		int index = carts.indexOf(cart);
		// For example, checked {1,0,1} with index 1 becomes {1,1}: the first copy takes the part
		// before index and the second the part after it.
		if (index >= 0)
		{
			carts.remove(index);
			int[] left = new int[carts.size()];
			System.arraycopy(checked, 0, left, 0, index);
			System.arraycopy(checked, index + 1, left, index, left.length - index);
			checked = left;
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据购物车项Id移除项
	 *
	 * @param ids 移除id
	 */
	public void removeCartsById(ArrayList<String> ids)
	{
		// A first pass collects matching rows in ascending order, then they are removed; all check
		// marks are cleared afterwards.
		int count = carts.size();
		ArrayList<Integer> removeIndexes = new ArrayList<Integer>();

		for (int i = 0; i < count; i++)
		{
			int size = ids.size();

			for (int j = 0; j < size; j++)
			{
				String id = ids.get(j);
				Cart cart = carts.get(i);

				if (cart.CartId.equals(id)) { removeIndexes.add(i); }
			}
		}

		int index = 0;
		int len = removeIndexes.size();

		for (int i = 0; i < len; i++)
		{
			int idx = removeIndexes.get(i);

			// Each earlier removal shifts later rows left by one, so subtracting the number
			// removed so far gives the current position. For example, removing rows 1 and 3 from
			// a,b,c,d removes b, then row 3 - 1 = 2, which is d.
			if (index != 0) { idx = idx - i; }

			carts.remove(idx);

			index = 1;
		}

		count = carts.size();
		checked = new int[count];

		for (int i = 0; i < count; i++) { checked[i] = 0; }

		notifyDataSetChanged();
	}

	public ArrayList<Cart> getCarts()
	{
		return carts;
	}

	@Override
	public int getCount()
	{
		return carts.size();
	}

	public Cart getCart(int i)
	{
		// Returns null for positions past the end instead of throwing.
		return carts.size() > i ? carts.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		CartViewHolder holder = null;
		if (view == null)
		{
			holder = new CartViewHolder();
			view = inflater.inflate(R.layout.item_cart_info, null);
			holder.frameLayout = (EditDesignFrameLayoutHolder) view.findViewById(R.id.frameLayout1);
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			holder.priceView = (TextView) view.findViewById(R.id.tvMoney);
			holder.colorView = (TextView) view.findViewById(R.id.tvColorName);
			holder.countView = (TextView) view.findViewById(R.id.tvCount);
			holder.leftArrow = (ImageView) view.findViewById(R.id.ivLeftArrow);
			holder.rightArrow = (ImageView) view.findViewById(R.id.ivRightArrow);
			holder.checkLayout = (FrameLayout) view.findViewById(R.id.frCheck);
			holder.qtyView = (TextView) view.findViewById(R.id.tvQty);
			holder.checkView = (ImageView) view.findViewById(R.id.ivCheck);
			view.setTag(holder);
		}
		else
		{
			holder = (CartViewHolder) view.getTag();
		}

		if (i < carts.size())
		{
			Cart cart = carts.get(i);
			if (cart != null && cart.attr.sku != null)
			{
				// ImgList must hold at least one image; the first one is passed as the design's
				// picture.
				holder.frameLayout.displayDesign(columnWidth, columnWidth, cart.attr.sku, cart.ImgList.get(0), imageOptions);
				holder.nameView.setText(cart.attr.goodsName);
				holder.priceView.setText(cart.attr.sPrice);
				holder.colorView.setText(context.getString(R.string.goods_color, cart.attr.colorName));
				holder.countView.setText(String.valueOf(cart.Num));
				// The row position goes into a tag keyed by the view's id, so the shared click
				// listener can tell which cart was tapped.
				holder.leftArrow.setTag(R.id.ivLeftArrow, i);
				holder.leftArrow.setOnClickListener(clickListener);
				// The left arrow is shown as selected when the quantity is 1 or less, the same
				// rule updateCount uses.
				holder.leftArrow.setSelected(cart.Num <= 1);
				holder.rightArrow.setTag(R.id.ivRightArrow, i);
				holder.rightArrow.setOnClickListener(clickListener);
			}

			// In editing mode the quantity label replaces both arrows.
			holder.qtyView.setVisibility(editing ? View.VISIBLE : View.GONE);
			holder.leftArrow.setVisibility(editing ? View.GONE : View.VISIBLE);
			holder.rightArrow.setVisibility(editing ? View.GONE : View.VISIBLE);
			holder.checkLayout.setTag(R.id.frCheck, i);
			holder.checkLayout.setOnClickListener(clickListener);
			// checked must be at least as long as carts here, which setCarts and the two remove
			// methods maintain.
			if (checked[i] == 1) { holder.checkView.setImageResource(R.drawable.cart_check); }
			else { holder.checkView.setImageResource(R.drawable.cart_no_check); }
		}

		return view;
	}

	public void updateCount(View view, int count)
	{
		// Looks up the count and left-arrow views through the clicked view's parent, so view must
		// be a child of a row. For example, a count of 1 sets the left arrow selected.
		if (view.getParent() instanceof View)
		{
			View parent = (View) view.getParent();
			TextView countView = (TextView) parent.findViewById(R.id.tvCount);

			if (countView != null) { countView.setText(Integer.toString(count)); }

			View leftArrowView = parent.findViewById(R.id.ivLeftArrow);

			if (leftArrowView != null) { leftArrowView.setSelected(count <= 1); }
		}
	}

	class CartViewHolder
	{
		FrameLayout checkLayout;
		EditDesignFrameLayoutHolder frameLayout;
		TextView nameView;
		TextView priceView;
		TextView colorView;
		TextView countView;
		TextView qtyView;
		ImageView leftArrow;
		ImageView rightArrow;
		ImageView checkView;
	}
}
