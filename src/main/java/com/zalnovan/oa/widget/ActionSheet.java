/*
 * A Builder collects the button titles, the cancel title and the outside-touch setting into a
 * Bundle. show then creates the fragment, gives it those arguments and the listener, and shows it.
 * onCreateView reads the Bundle back and inflates one button per title. A title button clears
 * isCancel before dismissing, so onDismiss reports false; the cancel button and outside taps leave
 * it true. The listener hears each title click by index and every dismissal.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.dialog.SlidingBottomDialogFragment;

/**
 * A sheet of buttons at the bottom of the screen with a cancel button below them.
 */
public class ActionSheet extends SlidingBottomDialogFragment {

    private ActionSheetListener listener;
    /**
     * Starts true and is cleared only by a title button, so any other dismissal counts as a
     * cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // If the builder never set "outside", the flag reads false and outside taps do not close
        // the sheet.
        getDialog().setCanceledOnTouchOutside(args.getBoolean("outside"));
        View root = inflater.inflate(R.layout.dialog_action_sheet, container, false);
        LinearLayout buttons = (LinearLayout) root.findViewById(R.id.action_sheet_buttons);
        String[] titles = args.getStringArray("titles");
        // With no titles set, the array is null and only the cancel button appears.
        for (int i = 0; titles != null && i < titles.length; i++) {
            TextView button = (TextView) inflater.inflate(R.layout.item_action_sheet, buttons, false);
            button.setText(titles[i]);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss because onDismiss reports this flag to the listener.
                    isCancel = false;
                    dismiss();
                    if (listener != null) {
                        // index is the title's position in the array passed to
                        // setOtherButtonTitles.
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            buttons.addView(button);
        }
        TextView cancel = (TextView) root.findViewById(R.id.action_sheet_cancel);
        cancel.setText(args.getString("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            // Gives the cancel button a default title, which setCancelButtonTitle can replace.
            args.putString("cancel", "取消");
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // Titles appear in the order given; calling this again replaces the earlier list.
            args.putStringArray("titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            // The listener is set directly on the fragment; it is not part of the arguments
            // Bundle.
            actionSheet.listener = listener;
            // Shown under the "actionSheet" tag in the given FragmentManager.
            actionSheet.show(fragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
