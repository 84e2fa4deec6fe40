/*
 * Shows the user-agreement dialog, in which the agreement and privacy keywords inside one content
 * string become blue links that open WebActivity with a URL and title. Both button taps are
 * forwarded to the registered OnBtnClickListener as integer flags. The listener must be set before
 * the dialog is shown, because the button handlers call it without a null check.
 */
package com.calvemex.cameracheck.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.calvemex.cameracheck.R;
import com.calvemex.cameracheck.WebActivity;

public class ShowAgreementDialog extends AlertDialog {
    /**
     * Used to load strings and colours and to start WebActivity from the link spans.
     */
    private Context context;
    private TextView agreeTv;
    /**
     * Must be set through setOnBtnClickListener before a button is tapped; otherwise the click
     * handlers throw a NullPointerException.
     */
    private OnBtnClickListener listener;

    public ShowAgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }


    public static final int ARGEE_TEXT_CLICK = 1;          //点击协议文本部分
    public static final int  SECRET_TEXT_CLICK = 2;        //点击隐私文本部分
    public static final int ARGEE_BTN_CLICK = 3;      //同意窗口 点击确认按钮
    public static final int NOT_ARGEE_BTN_CLICK = 4;  //同意窗口 点击退出按钮
    /**
     * Character offsets of the two keywords in the content string. They are recomputed on every
     * initView, and because they are static, all dialog instances share them.
     */
    private static int START_AG;
    private static int END_AG;
    private static int START_SECRET;
    private static int END_SECRET;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_agreement);
        initView();
    }

    /**
     * Builds the spanned content text and wires up both buttons; it runs once from onCreate after
     * the layout is set.
     */
    private void initView() {
        agreeTv = findViewById(R.id.userArgTv);
        String text = context.getResources().getString(R.string.user_argee_content);
        String agreementKeyword = context.getString(R.string.key_argee_xieyi);
        String privacyKeyword = context.getString(R.string.key_argee_yinsi);
        // Both keywords must occur in the content string. If one is missing, indexOf returns -1
        // and setSpan rejects the negative start.
        START_AG = text.indexOf(agreementKeyword);
        END_AG = START_AG + agreementKeyword.length();
        START_SECRET = text.indexOf(privacyKeyword);
        END_SECRET = START_SECRET + privacyKeyword.length();

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        UnderlineSpan agreementUnderlineSpan = new UnderlineSpan();
        UnderlineSpan privacyUnderlineSpan = new UnderlineSpan();
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到网页
                Intent intent = new Intent(context, WebActivity.class);
                // WebActivity receives the page through the "url" and "title" extras. The privacy
                // span below sends the same keys with different values.
                intent.putExtra("url",context.getString(R.string.url_xieyi));
                intent.putExtra("title",context.getString(R.string.me_agreement));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This turns off the underline that ClickableSpan would otherwise draw over the
                // whole keyword, so the only underline is the one the UnderlineSpan puts on the
                // inner range.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.blue));
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到网页
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url",context.getString(R.string.url_yinsi));
                intent.putExtra("title",context.getString(R.string.me_privacy));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // The buttons only report a flag to the listener and do not dismiss the dialog themselves.
        findViewById(R.id.agreeBtn).setOnClickListener((v)->
                listener.onClick(ARGEE_BTN_CLICK)
        );
        findViewById(R.id.notAgreeBtn).setOnClickListener((v)->
                listener.onClick(NOT_ARGEE_BTN_CLICK)
        );

        spannableString.setSpan(agreementColorSpan, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The underline stops one character short at each end. For example, a keyword of length 6
        // at index 10 gets colour and click on 10–16 and underline on 11–15.
        spannableString.setSpan(agreementUnderlineSpan, START_AG+1, END_AG-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreementClickSpan, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        spannableString.setSpan(privacyColorSpan, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyUnderlineSpan, START_SECRET+1, END_SECRET-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyClickSpan, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView never reach ClickableSpan.onClick.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection tint that a tap on a link would otherwise
        // leave.
        agreeTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreeTv.setText(spannableString);
        // Touching outside the dialog or pressing back has no effect, so the dialog stays up until
        // some code dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable (false);//back键不关闭dialog
    }

    public interface OnBtnClickListener{
        void onClick(int flag);
    }
}
