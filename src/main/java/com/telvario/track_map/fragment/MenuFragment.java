/*
 * Builds a slide-out menu list whose rows are added through the addMenu overloads, each row
 * pairing a label, an icon chosen from the label by getImageRouces, a target fragment or dialog
 * class, an optional Message and an optional click listener. The adapter holds the row data, while
 * the clicks list holds the listeners at the same indexes. onCreateView puts the action bar made
 * in the constructor on top of the inflated layout and binds the adapter. On a tap, onItemClick
 * runs that row's listener, then asks the IMainFratory host to show a dialog or swap in a
 * fragment, so setMainFratory must be called before any row is tapped.
 */
package com.telvario.track_map.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvario.android.control.MyActionBar;
import com.telvario.track_map.fragment.dialog.BaseDialogFragment;
import com.telvario.track_map.widget.IMainFratory;
import com.telvario.track_map.widget.ListMenuAdapter;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected Map<String, Integer> menuIcon;
    protected Context ctx;
    protected ListMenuAdapter menulist;
    protected View view;
    protected ListView listView;
    protected IMainFratory main;
    private LayoutInflater inflater;
    private MyActionBar myBar;

    /**
     * Adapter and bar are made once here, the bar inflated without a parent so onCreateView can
     * attach it to whatever view it builds.
     */
    public MenuFragment(Context context) {
        ctx = context;
        menulist = new ListMenuAdapter(ctx);
        inflater = LayoutInflater.from(context);
        myBar = (MyActionBar) inflater.inflate(R.layout.menu_bar, null);
        myBar.setLeftIcon(0);
        myBar.setRightIcon(0);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logs("onCreateView");
        view = inflater.inflate(R.layout.menuleft_device, container, false);
        // The cast needs the root of menuleft_device to be a LinearLayout.
        LinearLayout linearLayout = (LinearLayout) view;
        // The bar outlives the view, so it leaves an earlier view before it goes into this one.
        if (myBar.getParent() != null) {
            ((ViewGroup) myBar.getParent()).removeView(myBar);
        }
        // Index 0 places the bar above the list.
        linearLayout.addView(myBar, 0);
        listView = (ListView) view.findViewById(R.id.menulist);
        listView.setAdapter(menulist);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void addMenu(CharSequence label, Class<? extends BaseFragment> clazz) {
        addMenu(label, clazz, null, null);
    }

    public void addMenu(int sourceId, Class<? extends BaseFragment> clazz) {
        addMenu(ctx.getString(sourceId), clazz);
    }

    public void addMenu(int sourceId, Class<? extends BaseFragment> clazz, View.OnClickListener click) {
        addMenu(sourceId, clazz, click, null);
    }

    public void addMenu(int sourceId, Class<? extends BaseFragment> clazz, View.OnClickListener click, Message msg) {
        Logs("addMenu Message is null : " + (msg == null));
        addMenu(ctx.getString(sourceId), clazz, click, msg);
    }

    /**
     * The label string picks the icon, so subclasses can map labels to drawables. The listener is
     * added only after the adapter row succeeds, so if menulist.add throws, the exception is
     * printed and neither list grows, which keeps clicks.get(position) matched to the adapter row.
     */
    public void addMenu(CharSequence label, Class<? extends BaseFragment> clazz, View.OnClickListener click, Message msg) {
        try {
            int rouId = getImageRouces(label.toString());
            menulist.add(label, rouId, clazz, msg);
            clicks.add(click);
            menulist.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left at 0 here, so getMenuFragmentView and getMenuDialogView both look up the first row;
     * asSubclass throws ClassCastException if that row's class is not of the requested type.
     */
    private int tagIndex = 0;

    // The click listener given with each row, or null; onItemClick calls it.
    private List<View.OnClickListener> clicks = new ArrayList<>();

    public void addButtomMenu() {
    }

    public void addMenu(int sourceId, Class<? extends BaseDialogFragment> clazz, boolean isNew) {
        addMenu(ctx.getString(sourceId), clazz, isNew);
    }

    /**
     * Dialog rows store a null listener so that the clicks list keeps one entry per adapter row.
     */
    public void addMenu(CharSequence label, Class<? extends BaseDialogFragment> clazz, boolean isNew) {
        menulist.add(label, getImageRouces(label.toString()), clazz);
        clicks.add(null);
        menulist.notifyDataSetChanged();
    }

    /**
     * Every label gets the same default drawable unless a subclass overrides this.
     */
    protected int getImageRouces(String label) {
        return R.drawable.tjj_elefence;
    }

    public void setMainFratory(IMainFratory main) {
        this.main = main;
    }

    public Class<? extends BaseFragment> getMenuFragmentView() {
        return menulist.getItem(tagIndex).asSubclass(BaseFragment.class);
    }

    public Class<? extends BaseDialogFragment> getMenuDialogView() {
        return menulist.getItem(tagIndex).asSubclass(BaseDialogFragment.class);
    }

    /**
     * Dialog classes are checked first. A class that is neither a BaseDialogFragment nor a
     * BaseFragment only runs its listener, if any.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> clazz = menulist.getItem(position);
        int icon = menulist.getItemIcon(position);
        Message msg = menulist.getMessage(position);
        Logs("Message is null : " + (msg == null));
        if (clicks.get(position) != null) {
            clicks.get(position).onClick(view);
        }
        if (BaseDialogFragment.class.isAssignableFrom(clazz)) {
            Class<? extends BaseDialogFragment> dialogClazz = clazz.asSubclass(BaseDialogFragment.class);
            main.showDialogFragment(dialogClazz, null);
        } else if (BaseFragment.class.isAssignableFrom(clazz)) {
            Class<? extends BaseFragment> fragmentClazz = clazz.asSubclass(BaseFragment.class);
            // The flag is true only when the row's icon is the default drawable, e.g. a
            // MenuLeftFragment row whose label is not in its icon map.
            main.replaceFragment(fragmentClazz, icon == R.drawable.tjj_elefence, msg);
            main.toggle();
        }
    }

    /**
     * Works even before onCreateView, since the bar exists from the constructor on.
     */
    public void setTitle(String s) {
        myBar.setTitle(s);
    }

    protected void Logs(String s) {
        Log.i("MenuFragment", s);
    }

}
