/*
 * Lists gift packs with a game icon, name, remaining count, deadline and a claim button whose
 * state follows the list type and each gift's fields. Each icon is read from a file under external
 * storage named after the game id. If that file is missing, NofUtils downloads the icon into the
 * row's icon view, reached through a per-position placeholder ImageView whose tag holds that view.
 * Tapping the button opens a NofGetGiftCodePop sized by screen orientation, which receives the
 * gift, the button and the constructor's handler.
 */
package com.teldetro.gamesdk.personcenter.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.popwindows.NofGetGiftCodePop;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentGift;

import java.util.ArrayList;
import java.util.List;

public class NofGiftFragmentAdapter extends BaseAdapter {

    private List<GiftFragmentJBean.GiftDatas> mList = new ArrayList<GiftFragmentJBean.GiftDatas>();
    private int mGiftType;
    private Bitmap mGameIcon;
    /**
     * One placeholder per list position, rebuilt whenever the list changes; index i must match
     * mList index i, and getView stores row i's icon view in its tag.
     */
    private ImageView[] mImgGameIcons;
    private String mGameName;
    private Handler mGiftHandler;
    private Activity mActivity;

    public NofGiftFragmentAdapter(Handler handler) {
        mGiftHandler = handler;
    }

    /**
     * Discards any earlier placeholders, so tags set by earlier getView calls are gone until the
     * rows are bound again.
     */
    private void getImgGameIcons(List<GiftFragmentJBean.GiftDatas> mList) {
        mImgGameIcons = new ImageView[mList.size()];
        for (int i = 0; i < mImgGameIcons.length; i++) {
            mImgGameIcons[i] = new ImageView(mActivity);
        }
    }

    /**
     * Appends to the current list rather than replacing it, and stores the activity that later
     * placeholders and popups are created with.
     */
    public void addData(List<GiftFragmentJBean.GiftDatas> list, Activity activity, int mGiftType) {
        this.mGiftType = mGiftType;
        mActivity = activity;
        mList.addAll(list);
        getImgGameIcons(mList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself as the backing list, and reuses the activity stored by the last
     * addData call.
     */
    public void changeData(List<GiftFragmentJBean.GiftDatas> list, int mGiftType) {
        this.mGiftType = mGiftType;
        mList = list;
        getImgGameIcons(mList);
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    NofUtils.addRInfo("layout", "jyw_listview_fragment_personcenter_gift"), parent, false);
            vh.gameIcon = (ImageView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_gift_gameicon"));
            vh.giftName = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_gift_name"));
            vh.giftSurplus = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_gift_surplus"));
            vh.giftDeadline = (TextView) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_tv_gift_deadline"));
            vh.getGift = (Button) convertView.findViewById(NofUtils.addRInfo(
                    "id", "jyw_btn_getgift"));
            convertView.setTag(vh);
        }

        vh = (ViewHolder) convertView.getTag();

        if (mImgGameIcons != null) {
            // Points this position's placeholder at the icon view of the row now showing it, so a
            // recycled row's current view is the download target.
            mImgGameIcons[position].setTag(vh.gameIcon);
        }

        final GiftFragmentJBean.GiftDatas data = mList.get(position);
        vh.giftName.setText(data.getName());
        vh.giftSurplus.setText("剩余量:" + data.getNum());
        vh.giftDeadline.setText("截止日期:" + data.getE_date());

        String iconUrl = data.getImg();
        // For game id 12 the cached icon is read from JiuyiwuDownload/12gift on external storage;
        // decodeFile returns null if that file is missing.
        final String fileName = data.getGame_id() + "gift";
        mGameIcon = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/JiuyiwuDownload/" + fileName);
        mGameName = data.getName();

        if (mGameIcon != null) {
            vh.gameIcon.setImageBitmap(mGameIcon);
        } else {
            final ImageView img = (ImageView) mImgGameIcons[position].getTag();
            if (img != null) {
                NofUtils.downLoadAndSetBitmap(position, img, parent, fileName, iconUrl);
            }
        }

        if (mGiftType == NofPersonCenterFrgmentGift.GIFTTYPE_ALREADY) {
            vh.getGift.setVisibility(View.GONE);
        } else {
            vh.getGift.setVisibility(View.VISIBLE);
            // The claimed check comes first, so a gift the user already has with zero left still
            // reads as claimed.
            if (data.getHad() == 1) {
                vh.getGift.setEnabled(false);
                vh.getGift.setText("已领取");
            } else if ("0".equals(data.getNum())) {
                vh.getGift.setEnabled(false);
                vh.getGift.setText("已领完");
            } else {
                vh.getGift.setEnabled(true);
                vh.getGift.setText("领取");
            }
        }

        // Setting the listener on every bind replaces the one from the row's previous position, so
        // a click uses this row's data.
        vh.getGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                NofGetGiftCodePop nofGetGiftCodePop;
                // Landscape screens get a popup three fifths of the screen width, so a width of
                // 1920 gives 1152; portrait uses the full width.
                if (NofUtils.getScreenWidth(mActivity) > NofUtils.getScreenHeight(mActivity)) {
                    nofGetGiftCodePop = new NofGetGiftCodePop(mActivity, (int) NofUtils.getScreenWidth(mActivity) * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, data, btn, mGiftHandler);
                } else {
                    nofGetGiftCodePop = new NofGetGiftCodePop(mActivity, (int) NofUtils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT, data, btn, mGiftHandler);
                }
                nofGetGiftCodePop.showAtLocation(nofGetGiftCodePop.getContentView(), Gravity.CENTER, 0, 0);
                NofUtils.setBackGroundAlpha(nofGetGiftCodePop, mActivity);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView gameIcon;
        TextView giftName;
        TextView giftSurplus;
        TextView giftDeadline;
        Button getGift;
    }
}
