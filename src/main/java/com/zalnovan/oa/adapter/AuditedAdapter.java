/*
 * Shows a list of Audit records as rows of the item_signature_done layout. Each row shows only the
 * audit title, with the new-item marker hidden. Tapping a row opens AuditDocumentDetailActivity
 * with the whole Audit object and an isRead flag of true, which is the mirror of AuditToDoAdapter.
 * The list is kept by reference, so its current size sets the row count.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.Audit;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.special.AuditDocumentDetailActivity;

import java.util.List;

public class AuditedAdapter extends RecyclerView.Adapter<AuditedAdapter.ViewHolder> {


    /**
     * Held for callers through this public field and setOnItemClickListener.
     */
    public OnItemClickListener mOnItemClickListener;
    private List<Audit> examineItemList;
    private Context context;

    public AuditedAdapter(Context context, List<Audit> examineItemList) {
        this.examineItemList = examineItemList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the done-row layout. The view ids looked up in ViewHolder must exist in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signature_done, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the tap handler below uses this row's record.
        final Audit audit = examineItemList.get(position);
        // Hidden on every bind, so the marker stays hidden even if the layout shows it by default.
        holder.new_indicator.setVisibility(View.GONE);
        holder.title_tv.setText(audit.getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuditDocumentDetailActivity.class);
                // True here and false in AuditToDoAdapter. This flag is the only extra besides the
                // record that differs between the two adapters.
                intent.putExtra("isRead",true);
                // The whole record is passed, so the Audit type must be Serializable or Parcelable
                // for this overload.
                intent.putExtra("audit",audit);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the held list's size at each call.
        return examineItemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView title_tv;
        ImageView icon_iv;
        View container;
        /**
         * Marker view that this adapter always hides.
         */
        View new_indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            container = itemView.findViewById(R.id.container);
            new_indicator = itemView.findViewById(R.id.new_indicator);

        }
    }


}
