/*
 * Lists the stored accounts from AccountManager in a DialogFragment, with a toggle button that
 * shows or hides a delete icon on every row. Tapping a row reports that account to the
 * AccountActionListener and closes the dialog; tapping a delete icon removes the account from
 * AccountManager, reloads the list and reports the account, leaving the dialog open. The accounts
 * list, removeMode and the adapter are shared between the click handlers and the inner adapter,
 * which reads them each time it binds a row.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalterix.game.sdk.app.YXTApplicationWrapper;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.store.AccountManager;
import com.zalterix.game.sdk.ui.utils.TimeFormatter;

import java.util.List;

public class UserListDialog extends DialogFragment {
    private ListView accountListView;
    private AccountListAdapter adapter;
    private AccountActionListener listener;
    /**
     * Loaded in show and replaced after each delete; the adapter and both click handlers index
     * into it by list position.
     */
    private List<AccountManager.Account> accounts;
    /**
     * Flipped by the remove button; getView reads it to decide whether each row's delete icon is
     * visible.
     */
    private boolean removeMode = false;

    public interface AccountActionListener {
        void onAccountSelected(AccountManager.Account account);

        void onAccountRemoved(AccountManager.Account account);
    }

    /**
     * activity 显示对话框
     *
     * @param activity
     */
    public static UserListDialog show(Activity activity, AccountActionListener listener) {
        UserListDialog dialog = new UserListDialog();
        // Loaded before the fragment is shown so onCreateView and the adapter find it already set.
        dialog.accounts = AccountManager.getInstance().getAccounts();
        dialog.listener = listener;
        dialog.show(activity.getFragmentManager(), "UserListDialog");
        // Returned so the caller can close it later through close().
        return dialog;
    }

    /**
     * 关闭当前窗口
     */
    public void close() {
        try {
            // Exceptions from dismiss are printed and swallowed.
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
        View view = inflater.inflate(ResourceUtils.getResourceID(getActivity(), "R.layout.yxt_user_list_dialog"), container);

        final Button removeButton = (Button) view.findViewById(ResourceUtils.getResourceID(getActivity(), "R.id.yxt_btn_remove"));
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Flips the mode and swaps the button background to match it;
                    // notifyDataSetInvalidated then rebinds the rows so getView applies the new
                    // delete visibility.
                    if (removeMode) {
                        removeMode = false;
                        removeButton.setBackgroundResource(ResourceUtils.getResourceID(getActivity(), "R.drawable.yxt_common_remove"));
                    } else {
                        removeMode = true;
                        removeButton.setBackgroundResource(ResourceUtils.getResourceID(getActivity(), "R.drawable.yxt_common_remove_pressed"));
                    }
                    adapter.notifyDataSetInvalidated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        accountListView = (ListView) view.findViewById(ResourceUtils.getResourceID(getActivity(), "R.id.yxt_account_list"));
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into accounts, since getItemId returns the position.
                AccountManager.Account account = accounts.get(position);
                if (listener != null) {
                    listener.onAccountRemoved(account);
                }
                close();
            }
        });
        adapter = new AccountListAdapter(getActivity());
        accountListView.setAdapter(adapter);

        return view;
    }

    /**
     * Reads the enclosing fragment's accounts and removeMode on each call, so a reloaded list or a
     * toggled mode shows up on the next rebind.
     */
    private class AccountListAdapter extends BaseAdapter {
        private Context context;

        public AccountListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder = null;
            if (convertView == null) {
                // The inflater comes from the application object, while resource ids use the
                // context passed to the constructor.
                LayoutInflater inflater = (LayoutInflater) YXTApplicationWrapper.getCurrApplication().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceUtils.getResourceID(context, "R.layout.yxt_user_list_item"), null);
                holder = new AccountViewHolder();
                holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_account_name"));
                holder.deleteButton = (ImageView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_del_button"));
                holder.loginTypeView = (ImageView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_login_type_img"));
                holder.lastLoginView = (TextView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.yxt_account_last_time"));
                // The holder is kept as the view's tag so recycled rows skip the four findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }

            AccountManager.Account account = accounts.get(position);
            // Numeric names get the iphone drawable and are masked through AsyncExecutor.mask;
            // other names are shown in full with the user drawable.
            if (account.hasNumericName()) {
                // phone user
                holder.loginTypeView.setImageResource(ResourceUtils.getResourceID(context, "R.drawable.yxt_common_iphone"));
                holder.nameView.setText(AsyncExecutor.mask(account.getLoginName()));
            } else {
                holder.loginTypeView.setImageResource(ResourceUtils.getResourceID(context, "R.drawable.yxt_login_user"));
                holder.nameView.setText(account.getLoginName());
            }

            // The localized template is filled through String.format with the relative time that
            // TimeFormatter builds from the account's last login time.
            holder.lastLoginView.setText(String.format(ResourceUtils.getString(context, "R.string.yxt_last_login_time"), TimeFormatter.formatRelativeTime(context, account.getLastLoginTime())));

            // The row position is stored on the button as an Integer so the shared delete listener
            // knows which account to remove; it is reset on every bind because rows are recycled.
            holder.deleteButton.setTag(Integer.valueOf(position));
            // One listener instance serves every row.
            holder.deleteButton.setOnClickListener(deleteClickListener);
            if (removeMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the row keeps the button's space in both modes.
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }


        class AccountViewHolder {
            TextView nameView;
            ImageView deleteButton;
            ImageView loginTypeView;
            TextView lastLoginView;
        }
    }

    /**
     * A field initializer, so it exists before any row is bound.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position stored in getView; the tag must be an Integer or the cast fails.
            int position = ((Integer) v.getTag()).intValue();
            final AccountManager.Account account = accounts.get(position);
            AccountManager.getInstance().removeAccount(account);
            // Re-reads the list from AccountManager instead of removing the entry locally, so
            // positions follow the manager's current order; deleting row 1 of three leaves two
            // rows, with the old row 2 now at 1.
            accounts = AccountManager.getInstance().getAccounts();
            adapter.notifyDataSetInvalidated();

            // Reported after the removal, and the dialog stays open.
            if (listener != null) {
                listener.onAccountSelected(account);
            }
        }
    };
}
