/*
 * Shows already-read document notices as a RecyclerView list of titles. Tapping a row opens the
 * document detail screen for that item. Rows use the shared done layout, and every bind hides the
 * new-item marker and reattaches a click handler for the item at that position.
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
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.bean.Signature;
import com.zalnovan.oa.ui.document.DocumentDetailActivity;

import java.util.List;

public class ReadedDocumentAdapter extends RecyclerView.Adapter<ReadedDocumentAdapter.ViewHolder> {

    private List<Signature> examineItemList;
    private Context context;
    public OnItemClickListener mOnItemClickListener;

    public ReadedDocumentAdapter(Context context, List<Signature> examineItemList) {
        this.examineItemList = examineItemList;
        this.context = context;
    }

    @Override
    public ReadedDocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signature_done, parent, false);
        return new ReadedDocumentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReadedDocumentAdapter.ViewHolder holder, int position) {
        // The click listener below captures this final local, so each tap acts on the item bound
        // at that moment.
        final Signature examineItem = examineItemList.get(position);
        // The marker is hidden on every bind because holders are recycled, and this adapter never
        // shows it.
        holder.new_indicator.setVisibility(View.GONE);
        holder.title_tv.setText(examineItem.getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice id goes under "signatureId" and the item id under "id". These keys
                // must match what the detail screen reads.
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("signatureId", examineItem.getDocumentNotifyId());
                intent.putExtra("id", examineItem.getId());
                // The activity starts from the stored context without FLAG_ACTIVITY_NEW_TASK, so
                // that context needs to be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return examineItemList.size();
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding skips repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        ImageView icon_iv;
        View container, new_indicator;

        public ViewHolder(View v) {
            super(v);
            title_tv = (TextView) v.findViewById(R.id.title_tv);
            icon_iv = (ImageView) v.findViewById(R.id.icon_iv);
            container = v.findViewById(R.id.container);
            new_indicator = v.findViewById(R.id.new_indicator);

        }

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem functionItem);
    }
}
