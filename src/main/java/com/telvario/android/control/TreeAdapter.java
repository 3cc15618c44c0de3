/*
 * Renders a list of tree nodes as rows, one row per list element, and indents each row by the
 * node's tree level and picks its icon from the node's state. The list passed to the constructor
 * is held both by the base adapter and as mNodes. A caller that edits that same list and then
 * notifies the adapter therefore sees the change on screen. The icon bitmaps are decoded once in
 * the constructor and reused for every row, and lookups by string id scan the list in order.
 */
package com.telvario.android.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvario.android.models.ITreeChildren;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("InflateParams")
public class TreeAdapter extends ArrayAdapter {
	private void Logs(String log) {
		Log.i("TreeAdapter", log);
	}

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private LayoutInflater mInflater;

	private Bitmap mIconCollapse;
	private Bitmap mIconExpand;

	private Bitmap online;
	private Bitmap outline;
	private Bitmap offline;
	private Bitmap noline;
	private Bitmap noactive;

	/**
	 * Leaf icons, indexed by the node's online-icon value, so valid values are 0 to 4 in the order
	 * they are listed at construction. This stays null if any decode above throws.
	 */
	private Bitmap[] lines;
	private Context con;
	private List<ITreeChildren> mNodes;

	public TreeAdapter(Context context, int textViewResourceId, List<ITreeChildren> objects) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		this.con = context;
		mNodes = objects;

		try {

			mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline_list_collapse);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline_list_expand);

			online = BitmapFactory.decodeResource(context.getResources(), R.drawable.online);
			outline = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline);
			offline = BitmapFactory.decodeResource(context.getResources(), R.drawable.offline);
			noline = BitmapFactory.decodeResource(context.getResources(), R.drawable.noline);
			noactive = BitmapFactory.decodeResource(context.getResources(), R.drawable.noactive);

			lines = new Bitmap[] { online, outline, offline, noline, noactive };

		} catch (Exception e) {
			Logs(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear scan that returns the first index whose string id equals ItemId, or -1 when none
	 * matches; an empty list also gives -1.
	 */
	public long getPosition(String ItemId) {
		for (int i = 0; i < mNodes.size(); i++) {
			ITreeChildren icn = mNodes.get(i);
			if (icn.getStringId().equals(ItemId))
				return i;
		}
		return -1;
	}

	/**
	 * Same scan as getPosition, but returns the matching node itself, or null when no id matches.
	 */
	public ITreeChildren getItem(String ItemId) {
		for (ITreeChildren icn : mNodes) {
			if (icn.getStringId().equals(ItemId))
				return icn;
		}
		return null;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		ITreeChildren _cn = mNodes.get(position);

		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own new holder.
		convertView = mInflater.inflate(R.layout.tree_control, null);
		ViewHolder holder = new ViewHolder();

		holder.listInfo = (RelativeLayout) convertView.findViewById(R.id.listInfo);
		holder.text = (TextView) convertView.findViewById(R.id.text);
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		convertView.setTag(holder);

		int level = _cn.getTreeLevel();
		// The indent grows by 20 pixels per level, counting from one: a level 2 node gets left
		// padding 60, and a level 0 node gets 20.
		holder.icon.setPadding((level + 1) * 20, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());

		holder.text.setText(_cn.getDisplayName());

		// Branches show the collapse icon while closed and the expand icon while open; leaves show
		// the status bitmap chosen from lines.
		if (!_cn.getLeaf() && !_cn.isExpanded()) {

			holder.icon.setImageBitmap(mIconCollapse);

		} else if (!_cn.getLeaf() && _cn.isExpanded()) {
			holder.icon.setImageBitmap(mIconExpand);
		} else if (!_cn.getLeaf()) {
			holder.icon.setImageBitmap(mIconCollapse);
			holder.icon.setVisibility(View.INVISIBLE);

		} else if (_cn.getLeaf()) {

			holder.icon.setImageBitmap(lines[_cn.getOnlineIcon()]);

		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout listInfo;
		ImageView icon;
		TextView text;
	}

}
