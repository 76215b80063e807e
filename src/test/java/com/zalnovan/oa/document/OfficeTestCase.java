package com.zalnovan.oa.document;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.home.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/** Steps of the document and notice tests: home's office grid, list rows, tabs. */
public abstract class OfficeTestCase extends OaTestCase {
    protected MainActivity home;

    /** Opens home as log-in does, shows the office grid and waits for its entries. */
    protected RecyclerView office() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        home.findViewById(R.id.main_tab_office_btn).performClick();
        waitFor(() -> home.findViewById(R.id.function_rv) != null && rows(home.findViewById(R.id.function_rv), R.id.function_name).contains("公文签阅"));
        return home.findViewById(R.id.function_rv);
    }

    /** Taps the office grid entry of that name and opens the screen it starts. */
    protected <T extends Activity> T fromOffice(String name, Class<T> type) throws Exception {
        tap(office(), R.id.function_name, name);
        return next(home, type);
    }

    /** The texts of the given view in each row of the list, laid out on a tall screen. */
    protected static List<String> rows(View list, int textId) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(textId);
            if (t instanceof TextView && t.getVisibility() == View.VISIBLE) out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    /** Taps the row whose text view shows the text. */
    protected static void tap(View list, int textId, String text) {
        RecyclerView rv = (RecyclerView) list;
        rows(rv, textId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(textId);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
                rv.getChildAt(i).findViewById(R.id.container).performClick();
                return;
            }
        }
        fail("no row " + text + " in " + rows(rv, textId));
    }

    /** The unread count on the office grid entry of that name ("" when none shows), once some count shows. */
    protected String badge(String name) throws Exception {
        RecyclerView grid = office();
        waitFor(() -> rows(grid, R.id.function_name).size() > 0 && rows(grid, R.id.new_indicator).size() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.function_name)).getText().toString())) {
                TextView count = row.findViewById(R.id.new_indicator);
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        return null;
    }

    /** The list of a tab's fragment in a tabbed screen. */
    protected static View tabList(FragmentActivity activity, int tab) {
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.my_apply_rv);
    }
}
