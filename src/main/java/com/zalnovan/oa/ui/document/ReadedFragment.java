package com.zalnovan.oa.ui.document;

import android.support.v7.widget.RecyclerView;

import com.zalnovan.oa.adapter.ReadedDocumentAdapter;
import com.zalnovan.oa.bean.Signature;

import java.util.List;

/**
 * 已阅公文: the same list as ToReadFragment for documents already read (isRead 1).
 */
public class ReadedFragment extends ToReadFragment {

    @Override
    protected int isRead() {
        return 1;
    }

    @Override
    protected RecyclerView.Adapter newAdapter(List<Signature> list) {
        return new ReadedDocumentAdapter(getContext(), list);
    }
}
