/*
 * Builds an AlertDialog with its own layout, resolving every layout, view id and theme attribute
 * by name through AppCore. The setters store the title, message, up to three buttons and an
 * optional custom view. onCreate reads those stored values once to build the window. Each button
 * slot (-1 positive, -2 negative, -3 neutral) keeps a text and a Message. A click goes to
 * ButtonClickListener, which sends that Message and then posts message 1 with the dialog to the
 * handler. Call the setters before show(); only setMessage and setTitle also update views that
 * already exist.
 */
package com.pelrorel.hmusic.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

public class BaseDialog extends AlertDialog {
	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		this.handler = new DialogHandler(this);
	}

    /**
     * Target of every button Message built from a listener, and of the what-1 message posted after
     * each non-exempt click.
     */
    Handler	handler;

    /**
     * Public and read in onCreate; assigning it directly after creation does not update the
     * visible text, while setMessage does.
     */
    public CharSequence	message;

    Button	negativeButton;

    Message	negativeMessage;

    Button	neutralButton;

    Message	neutralMessage;

    Button	positiveButton;

    Message	positiveMessage;
    
    private CharSequence		positiveText;

    private ScrollView			scrollView;

    private CharSequence		negativeText;
    
    private TextView			messageView;

    private ListView 			listView;

    private CharSequence		neutralText;

    private TextView			titleView;

    private CharSequence		title;
    
    private Context				context;
    
    private View				customView;
    
    private Window				window;
    
    /**
     * A click on this view skips the follow-up what-1 handler message; null means every button
     * click sends it.
     */
    View						exemptView				= null;
    
    View.OnClickListener		buttonClickListener		= new ButtonClickListener(
    		this);
    
    /**
     * When only a listener is given, it is wrapped in a handler Message with the button index as
     * what and the listener as obj. An explicit Message is stored as given. Any index other than
     * -1, -2 or -3 throws.
     */
    private void setButtonImpl(int which, CharSequence charsequence, DialogInterface.OnClickListener onclicklistener, Message message)
    {
        if (message == null && onclicklistener != null)
            message = handler.obtainMessage(which, onclicklistener);
        switch (which)
        {
        case -3: 
            neutralText = charsequence;
            neutralMessage = message;
            break;

        case -2: 
            negativeText = charsequence;
            negativeMessage = message;
            break;

        case -1: 
            positiveText = charsequence;
            positiveMessage = message;
            break;

        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Gives a lone button weight 1 and gravity 1 (center horizontal), and shows the left and right
     * spacer views beside it.
     */
    private void centerButton(Button button)
    {
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)button.getLayoutParams();
        layoutparams.gravity = 1;
        layoutparams.weight = 1.0F;
        button.setLayoutParams(layoutparams);
        window.findViewById(AppCore.viewIdOfContext("leftSpacer")).setVisibility(View.VISIBLE);
        window.findViewById(AppCore.viewIdOfContext("rightSpacer")).setVisibility(View.VISIBLE);
    }
    
    /*
     * 判断视图或其子视图中是否有可编辑文本的控件
     */
    private static boolean containsTextEditor(View view)
    {
        if (view.onCheckIsTextEditor())
            return true;
        if (view instanceof ViewGroup)
        {
            ViewGroup viewgroup = (ViewGroup)view;
            // Walks the children from last to first and stops at the first editor found.
            for (int i = viewgroup.getChildCount(); i > 0;)
            {
                i--;
                if (containsTextEditor(viewgroup.getChildAt(i)))
                    return true;
            }

        }
        return false;
    }
    
    public final void setTitleBackgroundResource(int i)
    {
        // Ignored until onCreate has found the title view, and for ids of zero or below.
        if (titleView != null && i > 0)
            titleView.setBackgroundResource(i);
    }
    
    public final void setNegativeButtonEnabled(boolean enabled)
    {
        // Throws NullPointerException before onCreate, because the button is only looked up there.
        negativeButton.setEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		window = getWindow();
		// 按钮标志位：1 确定，2 取消，4 中性
		int i = 0;
		// Must come before setContentView on the window, or Android rejects the feature request.
		window.requestFeature(Window.FEATURE_NO_TITLE);
        // Unless the custom view holds an editable field, FLAG_ALT_FOCUSABLE_IM keeps the soft
        // keyboard from attaching to this dialog.
        if (customView == null || !containsTextEditor(customView))
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(AppCore.layoutIdOf("alert_dialog"));
		Window window1 = window;

		LinearLayout linearlayout = (LinearLayout) window
				.findViewById(AppCore.viewIdOfContext("contentPanel"));
		scrollView = (ScrollView) window
				.findViewById(AppCore.viewIdOfContext("scrollView"));
		scrollView.setFocusable(false);
		messageView = (TextView) window
				.findViewById(AppCore.viewIdOfContext("message"));
        // With no message, the message view is removed. A list view then replaces the whole scroll
        // view and takes the remaining height (height 0, weight 1); without a list, the content
        // panel is hidden.
        if(messageView != null){
            if(message != null){
                messageView.setText(message);
            }else{
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);
                if (listView != null)
                {
                    linearlayout.removeView(window.findViewById(AppCore.viewIdOfContext("scrollView")));
                    linearlayout.addView(listView, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 0, 1.0F));
                } else
                {
                    linearlayout.setVisibility(View.GONE);
                }
            }
        }
		titleView = (TextView) window1.findViewById(AppCore.viewIdOfContext("alertTitle"));
		titleView.setText(title);
		positiveButton = (Button) window
				.findViewById(AppCore.viewIdOfContext("button1"));
		positiveButton.setOnClickListener(buttonClickListener);

        // Each visible button sets its bit in i: positive 1, negative 2, neutral 4. For example,
        // positive plus neutral gives 5.
        if (TextUtils.isEmpty(positiveText))
        {
            positiveButton.setVisibility(View.GONE);
        } else
        {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            i |= 1;
        }
		negativeButton = (Button) window.findViewById(AppCore
				.viewIdOfContext("button2"));
		negativeButton.setOnClickListener(buttonClickListener);
		if(TextUtils.isEmpty(negativeText)){
			negativeButton.setVisibility(View.GONE);
		}else{
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			i |= 2;
		}
		
		neutralButton = (Button) window
				.findViewById(AppCore.viewIdOfContext("button3"));
		neutralButton.setOnClickListener(buttonClickListener);
		if(TextUtils.isEmpty(neutralText)){
			neutralButton.setVisibility(View.GONE);			
		}else{
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
			i |= 4;
		}
		Context contextNow = context;
        TypedValue typedvalue = new TypedValue();
        contextNow.getTheme().resolveAttribute(
        		AppCore.attrId("alertDialogCenterButtons"), typedvalue, true);
        // The theme attribute alertDialogCenterButtons switches centering on; even then only a
        // single visible button (i of 1, 2 or 4) is centered.
        boolean flag = typedvalue.data != 0;
        if(flag){
        	if(i == 1){
        		centerButton(positiveButton);
        	}else if(i == 2){
				centerButton(negativeButton);	
        	}else if(i == 4){
        		centerButton(neutralButton);
        	}
        }
        ImageView imageview = (ImageView)window.findViewById(AppCore.viewIdOfContext("separateline1"));
        ImageView imageview1 = (ImageView)window.findViewById(AppCore.viewIdOfContext("separateline2"));
        
        // Both separators start hidden. The first becomes visible when the negative or neutral bit
        // is set: i=3 shows it, i=1 does not.
        imageview.setVisibility(View.GONE);
        imageview1.setVisibility(View.GONE);
        if ((i & ~0) != 0 && ((i & ~1) != 0 || (i & ~1) != 0))
            imageview.setVisibility(View.VISIBLE);
        // The second separator shows unless i is 0, 1 or 2; for example, i=3 and i=4 both show it.
        if ((i & ~2) != 0 && (i & ~1) != 0)
            imageview1.setVisibility(View.VISIBLE);
		// With no buttons, i is reused as the alertDialogShowEmptyButtonBar theme flag. When the
		// flag is set, the bar stays as an empty strip without its bottom divider; when it is not,
		// the button panel is hidden.
		if(i == 0){
			View view = window1.findViewById(AppCore.viewIdOfContext("buttonPanel"));
			Context context1 = context;
			TypedValue typedvalue1 = new TypedValue();
			context1.getTheme().resolveAttribute(
			AppCore.attrId("alertDialogShowEmptyButtonBar"),
			typedvalue1, true);
			if(typedvalue1.data != 0){
				i = 1;
			}else{
				i = 0;
			}
			if(i != 0){
				float density = context.getResources().getDisplayMetrics().density;
	            android.widget.LinearLayout.LayoutParams layoutparams1 = (android.widget.LinearLayout.LayoutParams)view.getLayoutParams();
	            // Converts 10 dp to pixels; at density 2.0 the empty bar is 20 px tall.
	            layoutparams1.height = (int)(10F * density);
	            view.setLayoutParams(layoutparams1);
	            window1.findViewById(AppCore.viewIdOfContext("centerBottomDivider")).setVisibility(View.GONE);
			}else{
				view.setVisibility(View.GONE);
			}
		}
		// The custom view fills customPanel. When a list view is also present, the panel's weight
		// is set to 0 on its existing layout params.
		if(customView != null){
			FrameLayout viewFlipper = (FrameLayout) window.findViewById(AppCore.viewIdOfContext("customPanel"));
			FrameLayout customPanelView = (FrameLayout) window.findViewById(AppCore.viewIdOfContext("customPanel"));
			customPanelView.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (listView != null)
            {
                android.widget.LinearLayout.LayoutParams layoutparams2 = (android.widget.LinearLayout.LayoutParams)viewFlipper.getLayoutParams();
                layoutparams2.weight = 0.0F;
            }
		}else{
			View customPanelView = window.findViewById(AppCore.viewIdOfContext("customPanel"));
			customPanelView.setVisibility(View.GONE);
		}

		// Touches outside the dialog never cancel it.
		setCanceledOnTouchOutside(false);
	}

    @Override
    public void setButton(int i, CharSequence charsequence, DialogInterface.OnClickListener onclicklistener)
    {
        setButtonImpl(i, charsequence, onclicklistener, null);
    }

    @Override
    public void setButton(int i, CharSequence charsequence, Message message)
    {
        setButtonImpl(i, charsequence, null, message);
    }

    /**
     * The overloads without an index map setButton to the positive slot (-1), setButton2 to
     * negative (-2) and setButton3 to neutral (-3).
     */
    @Override
    public void setButton(CharSequence charsequence, android.content.DialogInterface.OnClickListener onclicklistener){
        setButton(-1, charsequence, onclicklistener);
    }

    @Override
    public void setButton(CharSequence charsequence, Message message)
    {
        setButton(-1, charsequence, message);
    }

    @Override
    public void setButton2(CharSequence charsequence, android.content.DialogInterface.OnClickListener onclicklistener){
        setButton(-2, charsequence, onclicklistener);
    }

    @Override
    public void setButton2(CharSequence charsequence, Message message)
    {
        setButton(-2, charsequence, message);
    }

    @Override
    public void setButton3(CharSequence charsequence, android.content.DialogInterface.OnClickListener onclicklistener){
        setButton(-3, charsequence, onclicklistener);
    }

    @Override
    public void setButton3(CharSequence charsequence, Message message)
    {
        setButton(-3, charsequence, message);
    }

    /**
     * Stores the text for onCreate and also updates the message view if it already exists.
     */
    @Override
    public void setMessage(CharSequence charsequence)
    {
        message = charsequence;
        if (messageView != null)
            messageView.setText(charsequence);
    }

    @Override
    public void setTitle(CharSequence charsequence)
    {
        title = charsequence;
        if (titleView != null)
            titleView.setText(charsequence);
    }

    /**
     * Only stored; the view must be set before onCreate to be shown and to affect the keyboard
     * flag.
     */
    @Override
    public void setView(View view)
    {
        customView = view;
    }
}
