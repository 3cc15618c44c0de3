/*
 * Shows a tree of nodes as a flat list whose rows are the nodes currently visible, and expands or
 * collapses a branch when its row is tapped. setRoot must run before setLines. setLines picks the
 * root from the first list, gives each node a tree level taken from its parent, fills the pool of
 * all nodes and the visible list, and then wraps the visible list in a TreeAdapter. Clicks then
 * edit that visible list in place and notify the adapter: expanding pulls a branch's children from
 * the pool, and collapsing removes its deeper rows. Taps on leaves go to the listener set with
 * setOnClickListener.
 */
package com.telvario.android.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvario.android.models.ITreeChildren;
import com.telvario.android.models.TreeChildrenComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TreeLayout extends ListView {

	public interface OnTreeNodeClickListener {
		public void onTreeNodeClick(View v, int pos, ITreeChildren item);
	}

	private ListView treeView;

	private int _rootId;

	private ITreeChildren _root;

	public TreeLayout(Context context) {
		this(context, null);
	}

	/**
	 * mVisibleNodes is the same list handed to the adapter, so its order is the row order.
	 * mAllNodes holds every node that can appear when a branch opens.
	 */
	private ArrayList<ITreeChildren> mVisibleNodes = new ArrayList<ITreeChildren>();
	private ArrayList<ITreeChildren> mAllNodes = new ArrayList<ITreeChildren>();

	public TreeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		treeView = (ListView) findViewById(R.id.list);
		// Branches expand and collapse whether or not a leaf listener is set.
		super.setOnItemClickListener(itemClickListener);

	}

	private TreeAdapter tree;
	private Context con;

	private OnTreeNodeClickListener itemClick = null;

	public void setOnClickListener(OnTreeNodeClickListener onClick) {
		itemClick = onClick;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ITreeChildren cn = mVisibleNodes.get(position);
			if (!cn.getLeaf()) {
				if (cn.isExpanded()) {
					mVisibleNodes.get(position).setExpanded(false);

					// collapse: drop every following row that sits deeper than this node
					ITreeChildren _cn = mVisibleNodes.get(position);
					ArrayList<ITreeChildren> temp = new ArrayList<ITreeChildren>();
					// The rows under a branch are contiguous and deeper, so the scan stops at the
					// first row at the same or a shallower level. For example, a level 1 node at
					// position 2, with level 2 rows at 3 and 4 and a level 1 row at 5, loses rows
					// 3 and 4.
					for (int i = position + 1; i < mVisibleNodes.size(); i++) {
						if (_cn.getTreeLevel() < mVisibleNodes.get(i).getTreeLevel()) {
							temp.add(mVisibleNodes.get(i));
						} else {
							break;
						}
					}
					mVisibleNodes.removeAll(temp);
					tree.notifyDataSetChanged();

				} else {
					mVisibleNodes.get(position).setExpanded(true);

					int level = mVisibleNodes.get(position).getTreeLevel();
					int nextLevel = level + 1;

					final List<ITreeChildren> tmpCns = new ArrayList<ITreeChildren>();
					for (ITreeChildren icn : TreeLayout.this.mAllNodes) {
						// Children are matched by comparing their parent id with the clicked
						// node's string id parsed as an int. Each match gets the next level and is
						// reset to collapsed, so reopening a branch does not show its
						// grandchildren.
						if (icn.getParentId() == Integer.parseInt(cn.getStringId())) {
							icn.setTreeLevel(nextLevel);
							icn.setExpanded(false);
							tmpCns.add(icn);
						}
					}

					Collections.sort(tmpCns, TreeChildrenComparator.treeLevelComparator);

					// Inserting just after the clicked row keeps the children directly under their
					// parent.
					mVisibleNodes.addAll(position + 1, tmpCns);
					tree.notifyDataSetChanged();

				}

			} else if (itemClick != null) {
				itemClick.onTreeNodeClick(view, position, cn);
			}

		}

	};

	public void setRoot(int rootId) {
		_rootId = rootId;
	}

	public void setLines(List<ITreeChildren> _cs, List<ITreeChildren> _ds) {
		// Clearing the adapter empties mVisibleNodes, because that is the list it wraps; the
		// node pool is emptied too, so a rebuild does not repeat the children on expand.
		if (tree != null) {
			tree.clear();
		}
		mAllNodes.clear();

		for (ITreeChildren tcc : _cs) {
			if (tcc.getStringId().equals(String.valueOf(_rootId))) {
				_root = tcc;
				break;
			}
		}

		_root.setExpanded(true);

		List<ITreeChildren> pcn = new ArrayList<ITreeChildren>();
		pcn.add(_root);

		int level = _root.getObjLevel();
		// Scans the first list once per level, from one past the root's object level up to 3, so a
		// root at object level 1 collects levels 2 and 3 in that order. Handling shallower levels
		// first lets each node find its parent already in pcn and take that parent's tree level
		// plus one.
		while (level < 3) {
			level += 1;
			Logs("this level : " + level);
			for (int i = 0; i < _cs.size(); i++) {
				ITreeChildren cn = _cs.get(i);
				if (cn.getObjLevel() == level) {
					// At first only the root's direct children become visible, while every node at
					// these levels joins the pool.
					if (cn.getParentId() == _rootId) {
						Logs(cn.getDisplayName());
						mVisibleNodes.add(cn);
					}
					mAllNodes.add(cn);

					int pid = cn.getParentId();
					for (int j = 0; j < pcn.size(); j++) {
						if (Integer.valueOf(pcn.get(j).getStringId()) == pid) {
							cn.setTreeLevel(pcn.get(j).getTreeLevel() + 1);
							pcn.add(cn);
							break;
						}
					}

				}
			}

		}
		String[] _sns = new String[_ds.size()];

		List<String> sns = new ArrayList<String>();

		for (int i = 0; i < _ds.size(); i++) {
			ITreeChildren dn = _ds.get(i);
			this.mAllNodes.add(dn);

			if (_rootId == dn.getParentId()) {
				mVisibleNodes.add(dn);
			}

			_sns[i] = dn.getStringId();
			sns.add(dn.getStringId());
			// Items from the second list are placed under any parent in pcn but are not added to
			// pcn themselves, so they can only sit one level below a node from the first list.
			for (int j = 0; j < pcn.size(); j++) {
				if (dn.getParentId() == Integer.valueOf(pcn.get(j).getStringId())) {
					dn.setTreeLevel(pcn.get(j).getTreeLevel() + 1);
					break;
				}
			}

		}

		pcn.clear();

		// The root is added last, and the sort by tree level then sets the final row order.
		mVisibleNodes.add(_root);

		Collections.sort(mVisibleNodes, TreeChildrenComparator.treeLevelComparator);

		tree = new TreeAdapter(con, R.layout.tree_control, mVisibleNodes);
		this.setAdapter(tree);

	}

	public void refresh(List<ITreeChildren> _cs, List<ITreeChildren> _ds) {

		tree.clear();

	}

	private void Logs(String string) {
		Log.i("TreeLayout", string);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

}
