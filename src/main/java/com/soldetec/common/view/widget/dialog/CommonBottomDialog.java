/*
 * Shows a two-button choice sheet pinned to the bottom of the screen and spanning its full width.
 * The constructor inflates the layout, keeps the title and button views, and sizes the window.
 * Callers then chain setTitle, setLeftText, setRightText and setListener, each of which returns
 * the same dialog. Taps reach the caller only after setListener has attached the shared click
 * handler, which picks onLeft or onRight by the tapped view's id.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.kuailejibu.R;

public class CommonBottomDialog extends BasePrefaceDialog {
    private TextView titleView;
    private TextView leftView;
    private TextView rightView;

    private ChoiceListener listener;

    public CommonBottomDialog(Context context) {
        // Uses the WeslyDialog theme when the caller gives none.
        this(context, R.style.WeslyDialog);
    }

    public CommonBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
        titleView = view.findViewById(R.id.text_title);
        leftView = view.findViewById(R.id.text_left);
        rightView = view.findViewById(R.id.text_right);
        setContentView(view);

        //在底部，宽度撑满
        Window window = getWindow();
        // Bottom gravity, full width and content height make the window sit as a strip along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Only touches outside the window are blocked from closing it; cancelability otherwise
        // stays as the base class leaves it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * One handler serves both buttons. The view id decides the callback, and a null listener turns
     * taps into no-ops.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.text_left) {
                if (listener != null) {
                    listener.onLeft();
                }
            } else if (id == R.id.text_right) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        }
    };

    public CommonBottomDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonBottomDialog setLeftText(String content) {
        leftView.setText(content);
        return this;
    }

    public CommonBottomDialog setRightText(String content) {
        rightView.setText(content);
        return this;
    }

    /**
     * Click handlers are attached here rather than in initView, so the buttons ignore taps until
     * this is called. Passing null still attaches them, and taps then do nothing.
     */
    public CommonBottomDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        return this;
    }

    public interface ChoiceListener {

        void onLeft();

        void onRight();
    }
}
