package com.zalnovan.oa.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the car tests: list rows, choosers and wheels as a user turns them, server look-ups. */
abstract class CarTestCase extends OaTestCase {

    /** The bound view of the first row whose texts contain part. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, String part) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < rowCount(rv); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (text(h.itemView).contains(part)) return h.itemView;
        }
        throw new AssertionError("no row with " + part);
    }

    static boolean hasRow(RecyclerView rv, String... parts) {
        try {
            String t = text(row(rv, parts[0]));
            for (String p : parts) if (!t.contains(p)) return false;
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The visible texts of a view and its children, each followed by "|". */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static View child(ViewGroup list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(part)) return list.getChildAt(i);
        throw new AssertionError("no entry with " + part + " in " + text(list));
    }

    /** The list of the host's fragment of the given class, once shown. */
    static RecyclerView list(AppCompatActivity host, Class<?> type) throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) rv[0] = f.getView().findViewById(R.id.my_apply_rv);
            }
            return rv[0] != null;
        });
        return rv[0];
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the entry showing part in the chooser dialog, once it is open. */
    static void choose(String part) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.stores_lv) != null);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.stores_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (text(v).contains(part)) {
                lv.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + part);
    }

    /** Picks the unit, once the user's units are loaded. */
    static void unit(Activity a, String name) throws Exception {
        waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        click(a, R.id.company_btn);
        choose(name);
    }

    /** A time days from today at the hour. */
    static Calendar at(int days, int hour) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DAY_OF_MONTH, days);
        t.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        t.set(Calendar.MILLISECOND, 0);
        return t;
    }

    /** Turns the wheels of the open time dialog to t and taps OK. */
    static void pickTime(Calendar t) {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.wheel_year, R.id.wheel_month, R.id.wheel_day, R.id.wheel_hour, R.id.wheel_minute};
        int[] v = {t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), 0};
        for (int i = 0; i < ids.length; i++) ((NumberPicker) d.findViewById(ids[i])).setValue(v[i]);
        d.findViewById(R.id.wheel_ok).performClick();
    }

    /** Picks the start and end times of a form. */
    static void times(Activity a, Calendar start, Calendar end) {
        click(a, R.id.start_time_btn);
        pickTime(start);
        click(a, R.id.end_time_btn);
        pickTime(end);
    }

    /** Waits for the toast, then forgets it so the next wait sees only new ones. */
    static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Asks the server stand-in, as the logged-in user, what it now holds. */
    static JSONObject call(String url, String body) throws Exception {
        JSONObject[] out = new JSONObject[1];
        RemoteService.getInstance().postJ(url, new JSONObject(body), new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                out[0] = object;
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {
                out[0] = new JSONObject();
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }
}
