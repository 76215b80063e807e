/*
 * Lists announcements with an HTML-rendered title and content and a read or unread icon, and opens
 * NoticeDetailActivity with the data and URL needed to show the tapped notice. Rows are inflated
 * from item_my_notice and filled in onBindViewHolder from the caller's list, which is held by
 * reference.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.bean.Notice;
import com.zalnovan.oa.ui.notice.NoticeDetailActivity;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter<MyNoticeAdapter.ViewHolder> {

    private List<Notice> messageList;

    private Context context;

    public MyNoticeAdapter(Context context, List<Notice> messageList) {
        this.messageList = messageList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        TextView notice_msg_tv;
        ImageView notice_icon_iv;

        View container;

        public ViewHolder(View view) {
            super(view);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            notice_msg_tv = (TextView) view.findViewById(R.id.notice_msg_tv);
            container = view.findViewById(R.id.container);
            notice_icon_iv = (ImageView) view.findViewById(R.id.notice_icon_iv);

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Notice notice = messageList.get(position);

        // Title and content both go through Html.fromHtml, so markup in either is rendered rather
        // than shown as text.
        holder.title_tv.setText(Html.fromHtml(notice.getTitle()));
        holder.notice_msg_tv.setText(Html.fromHtml(notice.getContent()));

        // Read and unread notices differ only in the drawable loaded into the icon; both branches
        // set it, so a recycled row always shows the correct one.
        if (notice.getIsRead().equals("0")) {
            Utils.displayImage(context, R.drawable.notice_unread, holder.notice_icon_iv);
        } else {
            Utils.displayImage(context, R.drawable.notice_read, holder.notice_icon_iv);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets a fixed type, the notice id, a ready-built URL, the title
                // and the announcement id. The title is passed raw, not passed through
                // Html.fromHtml.
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("type", "公告");
                intent.putExtra("noticeId", notice.getId());
                // The URL is built from the result of URL.server, followed by the value of
                // getAnnouncementTd() (not getId()), a fixed type parameter, and the token from
                // Utils.getToken(), joined by plain concatenation in that order.
                intent.putExtra("url", com.zalnovan.oa.URL.server("http:/203.0.113.10:8080/appnotice?id=") + notice.getAnnouncementTd() + "&type=annnoucement&token=" + Utils.getToken());
                intent.putExtra("title", notice.getTitle());
                intent.putExtra("announcementTd", notice.getAnnouncementTd());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

}
