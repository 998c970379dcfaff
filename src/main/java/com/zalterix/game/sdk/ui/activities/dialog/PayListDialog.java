/*
 * Shows a list of GoodsInfo entries in an untitled DialogFragment with a transparent background,
 * reports the tapped entry to an OnPaySelectedListener, then closes. The static show method fills
 * the fields before the fragment is shown; onCreateView builds the list and wires the click
 * handler, and the inner adapter reads the same payMethods list for its count and rows. Each row
 * shows the entry's description and an icon looked up by a name built from the entry's name.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalterix.game.sdk.app.YXTApplicationWrapper;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class PayListDialog extends DialogFragment {
    /**
     * Both listener and payMethods are assigned in the static show method before the fragment is
     * added.
     */
    private OnPaySelectedListener listener;
    private List<GoodsInfo> payMethods;
    private ListView listView;
    private PayMethodAdapter adapter;

    public interface OnPaySelectedListener {
        void onPaySelected(GoodsInfo method);
    }

    /**
     * activity 显示对话框
     *
     * @param activity
     */
    public static void show(Activity activity, List<GoodsInfo> payMethods,
                            OnPaySelectedListener listener) {
        PayListDialog dialog = new PayListDialog();
        // A null argument becomes an empty list so the adapter's size and get calls need no null
        // check.
        dialog.payMethods = (payMethods != null ? payMethods
                : new ArrayList<GoodsInfo>());
        dialog.listener = listener;
        // The tag lets the fragment manager find this instance by name.
        dialog.show(activity.getFragmentManager(), "PayListDialog");
    }

    /**
     * 关闭当前窗口
     */
    private void close() {
        // Exceptions from dismiss are printed and swallowed so closing never breaks the selection
        // that came before it.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去除標題欄
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 申明窗口背景色
        this.getDialog()
                .getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // 设置布局
        View view = inflater.inflate(ResourceUtils.getResourceID(getActivity(), "R.layout.yxt_pay_methods_dialog"), container);

        listView = (ListView) view.findViewById(ResourceUtils.getResourceID(getActivity(), "R.id.yxt_pay_list"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes payMethods directly, matching the adapter, whose getItemId
                // returns the position.
                GoodsInfo method = payMethods.get(position);
                if (listener != null) {
                    listener.onPaySelected(method);
                }
                // Called after the listener, so the listener runs while the dialog is still
                // attached.
                close();
            }
        });
        adapter = new PayMethodAdapter(getActivity());
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * Reads the enclosing fragment's payMethods on every call, so it shows whatever that list
     * holds when the list is drawn.
     */
    private class PayMethodAdapter extends BaseAdapter {
        private Context context;

        public PayMethodAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return payMethods.size();
        }

        @Override
        public Object getItem(int position) {
            return payMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayMethodViewHolder holder = null;
            if (convertView == null) {
                // The inflater comes from the application object, while resource ids are looked up
                // with the context passed to the constructor.
                LayoutInflater inflater = (LayoutInflater) YXTApplicationWrapper.getCurrApplication().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceUtils.getResourceID(context, "R.layout.yxt_pay_method_item"), null);
                holder = new PayMethodViewHolder();
                holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_pay_method_name"));
                holder.iconView = (ImageView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_pay_icon"));
                // The holder is stored as the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (PayMethodViewHolder) convertView.getTag();
            }


            GoodsInfo payMethod = payMethods.get(position);
            holder.nameView.setText(payMethod.getDesc());
            // The drawable is found by a built name: an entry whose getName returns n uses
            // R.drawable.yxt_icon_n.
            holder.iconView.setImageResource(ResourceUtils.getResourceID(context, "R.drawable.yxt_icon_" + payMethod.getName()));
            return convertView;
        }


        class PayMethodViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }
}
