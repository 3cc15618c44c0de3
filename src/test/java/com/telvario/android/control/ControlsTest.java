/*
 * Builds each control straight from the application context, with no activity started, and checks
 * it through the views it holds: a row's title text, an image resolved from an attribute set, a
 * tree adapter's row count after a click, and name lookups in a ListMapViewsAdapter.
 */
package com.telvario.android.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.android.models.ITreeChildren;
import com.telvario.android.models.TreeChildrenClient;
import com.telvario.android.models.TreeChildrenDevice;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.track_map.widget.ListMapViewsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The controls as code builds them: bars and rows without XML, an image from XML, a tree, a name lookup. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	private final Context con = RuntimeEnvironment.getApplication();

	@Test
	public void barsAndRowsBuiltFromCode() {
		// The two bars are only constructed and titled; nothing is asserted, so the test passes as
		// long as neither throws.
		new MyActionBar(con).setTitle("Track");
		new MyBackBar(con).setLeftTitle(R.string.back);
		FunctionList row = new FunctionList(con);
		row.setTitle("History");
		assertEquals("History", ((TextView) row.findViewById(R.id.title_id)).getText().toString());
	}

	@Test
	public void imageFromTheLayoutAttribute() {
		// The src attribute is given as a resource reference, and the shadow's created-from id
		// shows the control resolved it to R.drawable.noline.
		LoginHowRegister button = new LoginHowRegister(con,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/noline").build());
		ImageView image = (ImageView) button.findViewById(R.id.unKnowImage);
		assertEquals(R.drawable.noline, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void branchOpensWithoutALeafListener() {
		// Client 2 has parent 1 and level 1, and the one device belongs to it through UserID 2, so
		// client 2 is a branch with one leaf under it.
		GPSClientAccount root = new GPSClientAccount(), child = new GPSClientAccount();
		root.setId(1);
		child.setId(2);
		child.setParentId(1);
		child.setClientLevel(1);
		GPSClientDevice bike = new GPSClientDevice();
		bike.setSerialNumber("8600000000000003");
		bike.setUserID(2);
		TreeLayout tree = new TreeLayout(con, null);
		tree.setRoot(1);
		List<ITreeChildren> clients = Arrays.asList(new TreeChildrenClient(root), new TreeChildrenClient(child));
		tree.setLines(clients, Arrays.<ITreeChildren>asList(new TreeChildrenDevice(bike)));
		int rows = tree.getAdapter().getCount();
		// The branch's row is found by scanning up from the last row for that exact adapter item,
		// so the test does not depend on where the tree places it.
		int branch = rows - 1;
		while (tree.getAdapter().getItem(branch) != clients.get(1))
			branch--;
		tree.performItemClick(null, branch, 0);
		// The click opens the branch even though no leaf listener is set, adding one row, which
		// matches the single device under client 2.
		assertEquals(rows + 1, tree.getAdapter().getCount());
	}

	@Test
	public void itemsFoundByNameAfterInsertAndAddAll() {
		ListMapViewsAdapter<Integer> marks = new ListMapViewsAdapter<Integer>(con);
		marks.insert(5, 0);
		marks.addAll(Arrays.asList(6, 7));
		// Items added without a name are found by their string form, so 7 is found as "7"; add(8,
		// "last point") is found by the name given.
		marks.add(8, "last point");
		assertEquals(Integer.valueOf(8), marks.getItem("last point"));
		assertEquals(Integer.valueOf(7), marks.getItem("7"));
	}
}
