/*
 * Builds and shows a modal tip dialog with an optional title, message, "don't show again" checkbox
 * and up to two buttons, filled in through chained setters. The constructor reads text colors and
 * button backgrounds from a theme into fields once, and each setter falls back to a built-in color
 * or drawable when its field is 0. The setters look up views in the layout that onCreate installs
 * on the first show(), so they follow showDialog. showDialog resets both buttons to dismiss-only
 * handlers, so setActionListener must come after it. Every public setter does nothing while the
 * context is not a live Activity.
 */
package com.talmedex.bjlib.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talmedex.bjlib.R;

public class CommonTipDialog extends AlertDialog {

    /**
     * Static and read only in the one-argument constructor, so a change affects dialogs built
     * after it, in every caller.
     */
    private static int defaultTheme = R.style.lib_common_tip_dialog_theme;

    /**
     * Updated by the two button setters and read by updateButtonBackgrounds to choose paired or
     * single-button backgrounds.
     */
    private boolean hasCancelButton;
    private boolean hasOkButton;
    /**
     * Theme colors, where 0 means the attribute was absent and a hardcoded color is used; a theme
     * color that really is 0 counts as absent.
     */
    private int titleColor;
    private int contentColor;
    private int cancelTextColor;
    private int okTextColor;
    /**
     * Drawable resource ids from the theme, where 0 means absent and a default rounded selector is
     * used instead.
     */
    private int cancelBackgroundRes;
    private int singleCancelBackgroundRes;
    private int okBackgroundRes;
    private int singleOkBackgroundRes;

    /**
     * Kept for the liveness check and for the SharedPreferences that the checkbox writes.
     */
    private Context context;

    /**
     * 设置主题样式。该方法应该在{@linkplain #CommonTipDialog(Context)} 或{@linkplain #CommonTipDialog(Context, int)}之前使用
     *
     * @param style 默认为{@link R.style#lib_common_tip_dialog_theme}。
     */
    public static void setDefaultTheme(@StyleRes int style) {
        defaultTheme = style;
    }

    public CommonTipDialog(Context context) {
        // Reads defaultTheme at construction time.
        this(context, defaultTheme);
    }

    public CommonTipDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Styles the dialog from the same theme id passed to super, so window theme and colors
        // come from one style.
        applyStyle(themeResId);
    }

    /**
     * Reads attributes from the style resource itself, not from an AttributeSet; each attribute
     * the style lacks comes back as 0.
     */
    private void applyStyle(@StyleRes int style) {
        TypedArray ta = this.context.obtainStyledAttributes(style, R.styleable.lib_common_dialog_attrs);
        titleColor = ta.getColor(R.styleable.lib_common_dialog_attrs_lib_dialog_title_text_color,0);
        contentColor = ta.getColor(R.styleable.lib_common_dialog_attrs_lib_dialog_content_text_color,0);
        cancelTextColor = ta.getColor(R.styleable.lib_common_dialog_attrs_lib_dialog_cancel_button_text_color,0);
        okTextColor = ta.getColor(R.styleable.lib_common_dialog_attrs_lib_dialog_confirm_button_text_color,0);
        cancelBackgroundRes = ta.getResourceId(R.styleable.lib_common_dialog_attrs_lib_dialog_cancel_button_bg,0);
        singleCancelBackgroundRes = ta.getResourceId(R.styleable.lib_common_dialog_attrs_lib_dialog_single_cancel_button_bg,0);
        okBackgroundRes = ta.getResourceId(R.styleable.lib_common_dialog_attrs_lib_dialog_confirm_button_bg,0);
        singleOkBackgroundRes = ta.getResourceId(R.styleable.lib_common_dialog_attrs_lib_dialog_single_confirm_button_bg,0);

        // The TypedArray is returned to the pool here and must not be read afterwards.
        ta.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_tips_layout);
    }

    /**
     * False for any non-Activity context, such as an application context, so such a dialog is
     * never shown and its setters never run.
     */
    protected boolean isActivityAlive() {
        return context instanceof Activity
                && !((Activity) context).isFinishing();
    }

    /**
     * 显示
     *
     * @param cancelable 是否取消
     */
    public CommonTipDialog showCancelable(boolean cancelable) {
        // One flag sets both back-key cancelling and cancelling on an outside touch.
        return showDialog(cancelable, cancelable);
    }

    /**
     * show the dialog
     */
    public CommonTipDialog showDialog(boolean cancelable,
                                                boolean canceledOnTouchOutside) {
        // Skips showing when the host Activity is gone or finishing, and returns the dialog
        // unshown.
        if (!isActivityAlive()) {
            return this;
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
        // Installs handlers that only dismiss, so a listener set before showDialog is replaced;
        // call setActionListener after this.
        setActionListener(null);
        return this;
    }

    /**
     * 设置标题
     */
    public CommonTipDialog setTitleText(CharSequence text) {
        setTitleText(text, null);
        return this;
    }

    /**
     * 设置标题
     */
    public CommonTipDialog setTitleText(CharSequence text,
                                                  Typeface typeface) {
        if (!isActivityAlive()) {
            return this;
        }
        // Empty or null text leaves the title view exactly as the layout defines it.
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        TextView target = findViewById(R.id.txtTitle);
        if (titleColor != 0) {
            target.setTextColor(titleColor);
        } else {
            target.setTextColor(0xFF212121);
        }
        target.setVisibility(View.VISIBLE);
        target.setText(text);
        // A null typeface keeps the layout's typeface.
        if (typeface != null) {
            target.setTypeface(typeface);
        }
        return this;
    }


    /**
     * 设置提示信息（默认居中显示）
     */
    public CommonTipDialog setCenteredMessage(CharSequence text) {
        // Same as setMessageText with Gravity.CENTER.
        setMessageText(text, Gravity.CENTER);
        return this;
    }

    /**
     * 设置提示信息
     */
    public CommonTipDialog setMessageText(CharSequence text, int gravity) {
        if (!isActivityAlive()) {
            return this;
        }
        // Empty or null text leaves the message view untouched and hidden state unchanged.
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        TextView target = findViewById(R.id.txtMessage);
        target.setGravity(gravity);
        if (contentColor != 0) {
            target.setTextColor(contentColor);
        } else {
            target.setTextColor(0xFF212121);
        }
        target.setText(text);
        target.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 对话框显示向导提示功能
     *
     * @param key 用于在sharedPreference中记录勾选状态的关键字
     */
    public CommonTipDialog setTipCheckbox(String key) {
        // An empty text keeps the checkbox label from the layout.
        return setTipCheckbox(key, "");
    }

    /**
     * 对话框显示向导提示功能
     *
     * @param key  用于在sharedPreference中记录勾选状态的关键字
     * @param text 用于自定义向导提示中的文本
     */
    public CommonTipDialog setTipCheckbox(final String key, CharSequence text) {
        if (!isActivityAlive()) {
            return this;
        }
        // With no key there is nowhere to store the choice, so the checkbox stays as the layout
        // has it.
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        CheckBox target = findViewById(R.id.cb_tip);
        target.setVisibility(View.VISIBLE);
        target.setTextColor(0xFFCCCCCC);
        if (!TextUtils.isEmpty(text)) {
            target.setText(text);
        }
        // Each toggle writes at once: checked stores true under the key, unchecked stores false,
        // both in the private "SharedPreference.xml" file; this class only writes the flag and
        // never reads it.
        target.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean checked) {
                if (checked) {//否显示
                    SharedPreferences pre = context.getSharedPreferences("SharedPreference.xml", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean(key, true);
                    // apply() queues the write asynchronously instead of blocking the UI thread
                    // like commit().
                    editor.apply();
                } else {//是显示
                    SharedPreferences pre = context.getSharedPreferences("SharedPreference.xml", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean(key, false);
                    editor.apply();
                }
            }
        });
        return this;
    }

    /**
     * 设置"确定"按钮显示文本
     *
     * @param text 如果为空，则不显示该按钮
     */
    public CommonTipDialog setOkButtonText(CharSequence text) {
        // Zero seconds means no countdown.
        return setOkButtonWithCountdown(text, 0);
    }

    /**
     * 设置"确定"按钮显示文本以及倒计时
     *
     * @param text    如果为空，则不显示该按钮
     * @param seconds 倒计时间，确定按钮上倒计时间。如果不需要倒计时，则为0
     */
    public CommonTipDialog setOkButtonWithCountdown(CharSequence text, int seconds) {
        if (!isActivityAlive()) {
            return this;
        }
        // Empty text only records that no ok button exists; the view and backgrounds are not
        // touched here.
        if (TextUtils.isEmpty(text)) {
            this.hasOkButton = false;
            return this;
        }
        this.hasOkButton = true;
        final TextView target = findViewById(R.id.btnOk);
        target.setVisibility(View.VISIBLE);
        if (okTextColor != 0) {
            target.setTextColor(okTextColor);
        } else {
            target.setTextColor(0xFFFF4757);
        }
        target.setText(text);

        // Zero or negative seconds shows the plain text with the button enabled.
        if (seconds > 0) {
            startCountdown(target, text, seconds);
        }

        // The ok button's background depends on whether a cancel button exists, so it is
        // recomputed after each button setter.
        updateButtonBackgrounds();

        return this;
    }

    /**
     * 开启倒计时，倒计时期间文本控件不可点击
     *
     * @param textView 被操作的文本控件
     * @param text     非倒计时期间文本控件显示文本
     * @param second   倒计时秒数
     */
    private CommonTipDialog startCountdown(final TextView textView, final CharSequence text, int second) {
        // The no-argument Handler binds to the calling thread's Looper, so the ticks run on the UI
        // thread. Each message carries the seconds left under "time". For 3 seconds: now "OK(3)"
        // and disabled, after 1 s "OK(2)", after 2 s "OK(1)", after 3 s time is 0, so the plain
        // text returns and the button is enabled again.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                if (data != null) {
                    int time = data.getInt("time", 0);
                    if (time > 0) {
                        textView.setText(String.valueOf(text) + "(" + time + ")");
                        --time;
                        Message nextMsg = new Message();
                        Bundle nextData = new Bundle();
                        nextData.putInt("time", time);
                        nextMsg.setData(nextData);
                        // Schedules the next tick one second later with time already decremented.
                        this.sendMessageDelayed(nextMsg, 1000);
                    } else {
                        textView.setText(text);
                        textView.setEnabled(true);
                    }
                }
            }
        };
        // Disabled so clicks are ignored until the count reaches zero.
        textView.setEnabled(false);
        textView.setText(text + "(" + second + ")");
        Message msg = new Message();
        Bundle data = new Bundle();
        // Starts at second - 1 because the label set just above already shows the full count.
        data.putInt("time", second - 1);
        msg.setData(data);
        handler.sendMessageDelayed(msg, 1000);
        return this;
    }


    /**
     * 设置"取消"按钮显示文本
     *
     * @param text 如果为空，则不显示该按钮
     */
    public CommonTipDialog setCancelButtonText(CharSequence text) {
        if (!isActivityAlive()) {
            return this;
        }
        // As with the ok button, only the flag changes and a button that is already visible stays
        // visible.
        if (TextUtils.isEmpty(text)) {
            this.hasCancelButton = false;
            return this;
        }
        this.hasCancelButton = true;
        TextView target = findViewById(R.id.btnCancel);
        target.setText(text);
        target.setVisibility(View.VISIBLE);
        if (cancelTextColor != 0) {
            target.setTextColor(cancelTextColor);
        } else {
            target.setTextColor(0xFF212121);
        }

        updateButtonBackgrounds();

        return this;
    }

    /**
     * Reveals the button row and its divider, then picks backgrounds. With two buttons each gets
     * its paired background (left/right rounded by default). With one button the themed single
     * background is used if set, else the paired one; for example, only an ok button and
     * singleOkBackgroundRes 0 gives the bottom-right rounded selector.
     */
    private void updateButtonBackgrounds() {
        findViewById(R.id.dialog_lly).setVisibility(View.VISIBLE);
        findViewById(R.id.line1).setVisibility(View.VISIBLE);
        if (this.hasCancelButton && this.hasOkButton) {//如果同时存在取消按钮和确定按钮
            setCancelBackground();
            setOkBackground();
        } else {
            if (this.hasCancelButton) {
                if (singleCancelBackgroundRes != 0) {
                    findViewById(R.id.btnCancel).setBackgroundResource(singleCancelBackgroundRes);
                } else {
                    setCancelBackground();
                }
            }
            if (this.hasOkButton) {
                if (singleOkBackgroundRes != 0) {
                    findViewById(R.id.btnOk).setBackgroundResource(singleOkBackgroundRes);
                } else {
                    setOkBackground();
                }
            }
        }
    }

    private void setOkBackground() {
        if (okBackgroundRes != 0) {
            findViewById(R.id.btnOk).setBackgroundResource(okBackgroundRes);
        } else {
            findViewById(R.id.btnOk).setBackgroundResource(R.drawable.lib_bg_bottom_right_rounded_box_selector);
        }
    }

    private void setCancelBackground() {
        if (cancelBackgroundRes != 0) {
            findViewById(R.id.btnCancel).setBackgroundResource(cancelBackgroundRes);
        } else {
            findViewById(R.id.btnCancel).setBackgroundResource(R.drawable.lib_bg_bottom_left_rounded_box_selector);
        }
    }

    /**
     * 设置按钮点击操作事件
     */
    public CommonTipDialog setActionListener(final ActionListener listener) {
        // Both buttons dismiss first and then call the listener, if any; a null listener gives
        // dismiss-only buttons. Each call replaces the previous handlers.
        if (!isActivityAlive()) {
            return this;
        }
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        return this;
    }

    /**
     * 定义操作事件回调
     */
    public static interface ActionListener {
        /**
         * 点击确定按钮时回调
         */
        public void onConfirm();

        /**
         * 点击取消按钮时回调
         */
        public void onCancel();
    }

    /**
     * 操作事件回调简易类。
     * 如果不需要处理某一类事件回调，则可以继承本类处理简化代码
     */
    public static class SimpleActionListener implements ActionListener {
        /**
         * Empty bodies, so a subclass overrides only the callback it cares about.
         */
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }
}
