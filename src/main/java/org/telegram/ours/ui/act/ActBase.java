/*
 * An abstract activity base that its subclasses build on. onCreate drops the title bar, sets up a
 * transparent or tinted status bar, and inflates the subclass layout when initLayout returns
 * nonzero, binding ButterKnife views. It then always calls initData, and onDestroy releases the
 * binding. The remaining methods are shared helpers: starting activities directly or through the
 * Intent ActCommon.newInstance builds, centered snackbar messages, a two-button dialog, and
 * showing or hiding the soft keyboard.
 */
package org.telegram.ours.ui.act;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.telegram.messenger.R;
import org.telegram.ours.util.FlymeOSStatusBarFontUtils;
import org.telegram.ours.widget.AlertDialog;
import org.telegram.ours.widget.snackbar.Snackbar;
import org.telegram.ours.widget.snackbar.SnackbarManager;
import org.telegram.ours.widget.snackbar.listeners.EventListener;

public abstract class ActBase extends FragmentActivity {
    /**
     * Stays null when initLayout returns 0, so onDestroy checks it before unbinding.
     */
    private Unbinder unbinder;
    protected AlertDialog dialog;

    /**
     * Return a layout resource id, or 0 for no content view; onCreate calls it twice, so it should
     * return the same value each time.
     */
    protected abstract int initLayout();

    /**
     * Called once at the end of onCreate, after view binding, and also when no layout was set.
     */
    protected abstract void initData();

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this comes before the
        // layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initSystemBar();
        // A return of 0 skips both inflating and binding, and unbinder is left null.
        if (initLayout() != 0) {
            setContentView(initLayout());
            unbinder = ButterKnife.bind(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏
     */
    public void initSystemBar() {
        // Requests the same feature again; this is allowed here because it still runs before any
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 设置透明状态栏,这样才能让 ContentView 向上
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 以透明导航栏为掩码，清除透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With LAYOUT_FULLSCREEN set above, a transparent bar lets the content draw under the
            // status bar.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // If setting dark status-bar icons through FlymeOSStatusBarFontUtils returns false,
        // Lollipop and later get a gray_30 status bar in place of the transparent one.
        if (!FlymeOSStatusBarFontUtils.setStatusBarDarkFont(this, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.gray_30));
            }
        }
    }

    @Override
    public FragmentManager getFragmentManager() {
        return super.getFragmentManager();
    }

    /**
     * Starts the activity with a plain explicit Intent and no extras.
     */
    public void SkipActivity(Class<? extends Activity> act) {
        SkipActivity(act, null);
    }

    public void SkipActivity(Class<? extends Activity> act, Bundle b) {
        // A null bundle adds no extras; a non-null one is copied into the Intent with putExtras.
        Intent intent = new Intent(this, act);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * 跳转到Common Activity
     */
    public void jumpActivity(Class<?> clazz) {
        // Uses an empty title and no bundle.
        jumpActivity(clazz, "");
    }

    public void jumpActivity(Class<?> clazz, String title) {
        jumpActivity(clazz, title, null);
    }

    public void jumpActivity(Class<?> clazz, String title, Bundle bundle) {
        // ActCommon.newInstance builds the Intent from the target class, title and bundle, and
        // this method starts it.
        startActivity(ActCommon.newInstance(this, clazz, title, bundle));
    }

    public void jumpActivityForResult(Class<?> clazz, int request) {
        jumpActivityForResult(clazz, "", request);
    }

    public void jumpActivityForResult(Class<?> clazz, String title, int request) {
        jumpActivityForResult(clazz, title, null, request);
    }

    public void jumpActivityForResult(Class<?> clazz, String title, Bundle bundle, int request) {
        // The result comes back through onActivityResult under the given request code.
        startActivityForResult(ActCommon.newInstance(this, clazz, title, bundle), request);
    }

    /**
     * 吐司提示
     */
    public void showToast(String msg, boolean isSuccess) {
        // isSuccess is passed through to SnackbarManager.show; the bar is centered in its parent
        // with zero margin.
        SnackbarManager.show(
                Snackbar.with(this)
                        .position(Snackbar.SnackbarPosition.PARENT_CENTER)
                        .margin(0)
                        .text(msg),
                isSuccess);
    }

    /**
     * 吐司提示
     */
    public void showToast(String msg, boolean isSuccess, EventListener listener) {
        // Same as above, with the listener passed on to SnackbarManager for the snackbar's events.
        SnackbarManager.show(
                Snackbar.with(this)
                        .position(Snackbar.SnackbarPosition.PARENT_CENTER)
                        .margin(0)
                        .text(msg),
                isSuccess,
                listener);
    }

    /**
     * 对话框(左取消右确定)
     *
     * @param context     上下文
     * @param title       标题
     * @param msg         内容
     * @param textLeft    左侧显示文字
     * @param textRight   右侧显示文字
     * @param clickRedRht 右侧按钮点击监听
     */
    public void showDialogClean(Context context, String title, String msg,
                                String textLeft, String textRight,
                                final View.OnClickListener clickRedRht) {
                        // The left button gets an empty listener, so only the right button runs
                        // caller code.
                        new AlertDialog(context)
                                .builder()
                                .setTitle(title)
                                .setMsg(msg)
                                .setNegativeButton(textLeft, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setPositiveButton(textRight, clickRedRht)
                                .show();
    }

    /**
     * 键盘显示或隐藏
     */
    protected void showKeyboard(boolean doShow) {
        // When showing, the keyboard is forced with toggleSoftInput if nothing has focus;
        // otherwise it is shown for the focused view.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (doShow) {
            if (getActivity().getCurrentFocus() == null) {
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                im.showSoftInput(getActivity().getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

}
