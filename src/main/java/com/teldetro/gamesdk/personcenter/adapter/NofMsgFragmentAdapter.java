/*
 * Shows messages with author, creation time and content, styling each row by its read flag. Unread
 * and read rows load different notice and go-to icons from raw drawable resources and use
 * different text colours. The adapter owns the data list, and addMsgData refills it wholesale.
 */
package com.teldetro.gamesdk.personcenter.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NofMsgFragmentAdapter extends BaseAdapter {

    private List<MsgFragmentJBean.Datas> mList = new ArrayList<MsgFragmentJBean.Datas>();

    /**
     * Scratch fields reused by every getView call; they hold only the most recent row's streams
     * and bitmaps.
     */
    private Bitmap mNoticeBitmap;
    private InputStream mNoticeInputStream;
    private Bitmap mGotoBitmap;
    private InputStream mGotoInputStream;

    public NofMsgFragmentAdapter() {
    }

    /**
     * Copies the entries into the adapter's own list after clearing it, so later changes to the
     * caller's list do not show until this is called again.
     */
    public void addMsgData(List<MsgFragmentJBean.Datas> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its five views in a ViewHolder tag; recycled
        // rows reuse that holder.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    NofUtils.addRInfo("layout", "jyw_listview_fragment_personcenter_msg"), parent, false);
            vh.imageNotice = (ImageView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_msg_img"));
            vh.from = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_msg_title"));
            vh.date = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_msg_date"));
            vh.content = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_msg_content"));
            vh.imgGotoMsg = (ImageView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_msg_gotomsg"));
            convertView.setTag(vh);
        }
        vh = (ViewHolder) convertView.getTag();

        MsgFragmentJBean.Datas datas = mList.get(position);

        vh.from.setText(datas.getAuthor());
        vh.date.setText(datas.getCreate_time());
        vh.content.setText(datas.getContent());

        // Read value 0 marks an unread message: it gets the unread notice and go-to icons, and all
        // three texts share one colour.
        if (datas.getRead() == 0) {
            mNoticeInputStream = parent.getContext().getResources().openRawResource(NofUtils.addRInfo("drawable", "jyw_msg_notice"));
            mGotoInputStream = parent.getContext().getResources().openRawResource(NofUtils.addRInfo("drawable", "jyw_gotomsg"));
            vh.from.setTextColor(0xFFFF9A17);
            vh.date.setTextColor(0xFFFF9A17);
            vh.content.setTextColor(0xFFFF9A17);
        } else if (datas.getRead() == 1) {
            mNoticeInputStream = parent.getContext().getResources().openRawResource(NofUtils.addRInfo("drawable", "jyw_msg_notice_already"));
            mGotoInputStream = parent.getContext().getResources().openRawResource(NofUtils.addRInfo("drawable", "jyw_already_gotomsg"));
            vh.from.setTextColor(0xFF363636);
            vh.date.setTextColor(0xFF616161);
            vh.content.setTextColor(0xFF616161);
        }

        // Each bind decodes both icons afresh from the opened resources rather than caching them,
        // then closes the streams.
        mNoticeBitmap = BitmapFactory.decodeStream(mNoticeInputStream);
        mGotoBitmap = BitmapFactory.decodeStream(mGotoInputStream);
        // Close failures are only logged; the decoded bitmaps are already in memory.
        try {
            if (mNoticeInputStream != null) mNoticeInputStream.close();
            if (mGotoInputStream != null) mGotoInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        vh.imageNotice.setImageBitmap(mNoticeBitmap);
        vh.imgGotoMsg.setImageBitmap(mGotoBitmap);
        return convertView;
    }

    class ViewHolder {
        ImageView imageNotice;
        TextView from;
        TextView date;
        TextView content;
        ImageView imgGotoMsg;
    }
}
