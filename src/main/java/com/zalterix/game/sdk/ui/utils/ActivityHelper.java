/*
 * Static helpers for BaseFragmentActivity and its fragments. They find fragments by tag or create
 * them by reflection, push fragments into the activity's container with slide animations and a
 * back-stack entry, and switch between two fragments by hide and show. They also route activity
 * launches through BaseDispatchFragment and handle small form tasks: password visibility and
 * empty-input checks with a toast. Fragment tags are canonical class names, so a pushed fragment
 * can later be found again by findOrCreateFragment.
 */
package com.zalterix.game.sdk.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.base.BaseDispatchFragment;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;

import java.util.List;

/**
 * @Description 对Activity、Fragment操作的封装类
 */

public class ActivityHelper {
    /**
     * Values compared with EditText.getInputType. togglePasswordVisibility swaps between them only
     * when the field already has one of the two.
     */
    public static final int PASSWORD_INPUT_TYPE = 129;
    public static final int VISIBLE_PASSWORD_INPUT_TYPE = 145;

    public static <T extends Fragment> T findOrCreateFragment(Class<T> clazz, BaseFragmentActivity activityStack, String tag) {
        // The cast to T is unchecked. If a fragment of another class carries the tag, the
        // ClassCastException appears at the caller's assignment, not here.
        T fragment = (T) activityStack.getSupportFragmentManager().findFragmentByTag(tag);
        try {
            if (fragment == null) {
                // Needs an accessible no-argument constructor. If reflection fails, the exception
                // is printed and null is returned.
                fragment = clazz.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The result is one of three things: the existing fragment, a new instance that no
        // transaction has added yet, or null.
        return fragment;
    }


    public static void disableView(Activity activity, TextView textView, String countDownMessage, int millisInFuture) {
        if (textView != null) {
            textView.setEnabled(false);
        }
    }

    public static void togglePasswordVisibility(EditText editText, boolean switchToVisible) {
        if (editText == null) {
            return;
        }
        // The cursor position is saved before the change so it can be put back afterwards.
        int currPoint = editText.getSelectionEnd();
        int len = editText.getText().toString().length();
        int inputType = editText.getInputType();
        // A field whose input type is one of the two constants is switched by input type. Any
        // other field keeps its type and only swaps its transformation method between plain and
        // masked display.
        if (inputType == PASSWORD_INPUT_TYPE || inputType == VISIBLE_PASSWORD_INPUT_TYPE) {
            editText.setInputType(switchToVisible ? VISIBLE_PASSWORD_INPUT_TYPE : PASSWORD_INPUT_TYPE);
        } else {
            editText.setTransformationMethod(switchToVisible ? HideReturnsTransformationMethod
                    .getInstance() : PasswordTransformationMethod
                    .getInstance());
        }
        // Math.min keeps the restored index no larger than the text length. For example, a saved
        // end of 6 with 4 characters of text gives setSelection(4).
        editText.setSelection(Math.min(currPoint, len));
    }

    public static void startActivityForResult(BaseFragmentActivity activityStack, Intent intent, int requestCode) {
        BaseDispatchFragment.startForResult(activityStack, intent, requestCode);
    }

    public static void addFragment(BaseFragmentActivity activityStack, Fragment fragment) {
        // Tags the fragment with its canonical class name, the tag that findOrCreateFragment looks
        // up from BaseFragmentActivity.
        pushFragment(activityStack, fragment, fragment.getClass().getCanonicalName());
    }


    public static void switchFragment(BaseFragmentActivity activityStack, Fragment from, Fragment to) {
        Log.d("TSDK", "switchFragment called.");
        FragmentTransaction transaction = activityStack.getSupportFragmentManager().beginTransaction();
        // A fragment that has not been added yet is added to the container under its canonical
        // class name; one already added is only shown. In both cases from is hidden, not removed,
        // so it keeps its state. No back-stack entry is recorded.
        if (!to.isAdded()) {
            transaction.hide(from)
                    .add(activityStack.getContainerId(), to, to.getClass().getCanonicalName())
                    .commitAllowingStateLoss();

        } else {
            transaction.hide(from)
                    .show(to)
                    .commitAllowingStateLoss();
        }

    }

    public static void pushFragment(BaseFragmentActivity activityStack, Fragment fragment, String tag) {
        Log.d("TSDK", "TSActivityHelper::will to push a fragment. tag:" + tag);
        // Snapshot of the fragments the manager holds before the new one is added. Its size
        // decides whether animations and a back-stack entry are applied.
        List<Fragment> fragmentStack = activityStack.getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = activityStack.getSupportFragmentManager().beginTransaction();


        Log.d("TSDK", "TSActivityHelper::curr fragment size in stack:" + fragmentStack.size());
        // Animations and the back-stack entry apply only when the manager already holds at least
        // one fragment. Otherwise the fragment is added plainly and nothing is pushed on the back
        // stack.
        if (fragmentStack.size() != 0) {
            transaction.setCustomAnimations(ResourceUtils.getResourceID(activityStack, "R.anim.yxt_push_in_left"), ResourceUtils.getResourceID(activityStack, "R.anim.yxt_push_out_left"),
                    ResourceUtils.getResourceID(activityStack, "R.anim.yxt_push_in_right"), ResourceUtils.getResourceID(activityStack, "R.anim.yxt_push_out_right"));

        }
        transaction.add(activityStack.getContainerId(), fragment, tag);
        Log.d("TSDK", "TSActivityHelper::add the fragment into stack:" + fragmentStack.size() + "; tag:" + tag);
        if (fragmentStack.size() != 0) {
            // The last element of getFragments is treated as the current top and hidden. It stays
            // added, so popping this entry shows it again and removes the new fragment.
            Fragment lastFragment = fragmentStack.get(fragmentStack.size() - 1);
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            } else {
                Log.w("TSDK", "TSActivityHelper::push notice. last fragment is null.");
            }
            // The entry is named with the tag, so it can also be popped by name.
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state. The change may then be missing if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true when input is missing. A null EditText counts as missing and shows no toast.
     * Empty text shows tipText, resolved by name through ResourceUtils, as a short toast. Only
     * non-empty text returns false.
     */
    public static boolean checkEmptyInput(Activity activity, EditText editText, String tipText) {
        if (editText == null) {
            return true;
        }
        String input = editText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(activity, ResourceUtils.getString(activity, tipText), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


}
