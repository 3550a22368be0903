/*
 * A search panel with a text box, search and clear buttons, a back area and a keyword list, each
 * wired to a listener object that holds this view. The first time the panel becomes visible it
 * starts one SearchKeywordTask. Any later visibility change hides the soft keyboard. Setting the
 * content description fills the box and runs a search at once, with watchingText turned off first.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

import java.util.ArrayList;

public class EveOnlineSearchView
  extends LinearLayout
{
  Activity activity;
  ImageView clearButton;
  ArrayAdapter keywordAdapter;
  TextView keywordHint;
  ArrayList keywords = new ArrayList();
  EditText searchEditText;
  AutoCompleteTextView searchAutoComplete;
  private ImageView searchButton;
  static boolean sInitialized = false;
  /**
   * Starts true; setContentDescription sets it false before it replaces the text, so
   * SearchTextWatcher can tell typed text from injected text.
   */
  boolean watchingText = true;
  /**
   * Guards the keyword load so that SearchKeywordTask runs at most once per instance.
   */
  private boolean hasLoaded = false;
  View.OnClickListener searchClickListener = new SearchClickListener(this);
  View.OnClickListener clearClickListener = new ClearClickListener(this);
  TextWatcher textWatcher = new SearchTextWatcher(this);
  private ListView keywordList;
  
  public EveOnlineSearchView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public EveOnlineSearchView(final Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    
    Log.d("EveOnlineSearchView", "EveOnlineSearchView");
    
    // The cast requires an Activity context; any other Context throws ClassCastException here.
    this.activity = ((Activity)paramContext); // 取得打开搜索行为的activity
    inflate(paramContext, AppCore.layoutIdOf("eve_online_search_view1"), this);
    
    
    this.searchEditText = ((EditText)findViewById(AppCore.viewIdOfContext("searchEdit")));
    this.searchButton = ((ImageView)findViewById(AppCore.viewIdOfContext("searchBtn")));
    this.clearButton = ((ImageView)findViewById(AppCore.viewIdOfContext("clearBtn")));
    this.searchButton.setOnClickListener(this.searchClickListener);
    this.clearButton.setOnClickListener(this.clearClickListener);
    
    View backView = findViewById(AppCore.viewIdOfContext("layoutBack"));
    this.keywordHint = ((TextView)findViewById(AppCore.viewIdOfContext("textKeywordHint")));
    this.keywordHint.setVisibility(View.GONE);
    backView.setOnClickListener(new BackClickListener(this));
    
    this.keywordList = ((ListView)findViewById(AppCore.viewIdOfContext("listKeyword")));
    // The adapter starts empty, so the list shows no rows until something adds keywords.
    this.keywordAdapter = new ArrayAdapter(paramContext, AppCore.layoutIdOf("eve_online_search_keyword"));
    this.keywordList.setAdapter(this.keywordAdapter);
    this.keywordList.setOnItemClickListener(new SuggestionClickListener(this));


  
    this.searchEditText.setOnEditorActionListener(new EditorActionListener(this));
    this.searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
    this.searchEditText.addTextChangedListener(this.textWatcher);
  }
  
  /**
   * The length is measured in bytes, not characters: "a" is 1 byte and starts no task, while "ab"
   * is 2 bytes and starts one CandidateTask.
   */
  static void requestSuggestions(EveOnlineSearchView view, String text)
  {
    // 输入超过一个字节才发起查询
    if (text.getBytes().length > 1) {
      new CandidateTask(view, (byte)0).execute(new String[] { text });
    }
  }
  
  final void doSearch()
  {
    String str = this.searchEditText.getText().toString().trim();
    // The text is trimmed first, so input made only of spaces starts no SearchTask.
    if ((str != null) && (str.length() > 0))
    {
      SearchTask task = new SearchTask(this, this.activity, AppCore.stringIdOf("online_loading"));
      task.execute(str);
    }
  }
  
  /**
   * The view handles a touch only while its left edge in the window is at x 50 or less. With the
   * edge at 0 the touch goes to LinearLayout; with the edge at 120 it returns false and the touch
   * is not consumed.
   */
  public boolean onTouchEvent(MotionEvent event) {
    int[] x = new int[2];
    getLocationInWindow(x);
    if(x[0] <= 50) {
      return super.onTouchEvent(event);
    }
    return  false;
  }

  public void onVisibilityChanged(View paramView, int paramInt)
  {
    super.onVisibilityChanged(paramView, paramInt);
    
    Log.i("EveOnlineSearchView", "EveOnlineSearchView onVisibilityChanged=" + paramInt);
    
    // Only the first VISIBLE change loads keywords. Every other change, whether hidden or visible
    // again, hides the keyboard, but only when an IME is active and some view has focus.
    if ((!this.hasLoaded) && (paramInt == View.VISIBLE))
    {
      new SearchKeywordTask(this, (byte)0).execute(new Void[0]);
      this.hasLoaded = true;
    }
    else
    {
      InputMethodManager localInputMethodManager = (InputMethodManager)this.activity.getSystemService(
        "input_method");
      if ((localInputMethodManager != null) && (this.activity.getCurrentFocus() != null) && 
        (localInputMethodManager.isActive())) {
        localInputMethodManager.hideSoftInputFromWindow(
          this.activity.getCurrentFocus().getWindowToken(), 2);
      }
    }
  }
  
  public void setContentDescription(CharSequence paramCharSequence)
  {
    // This is cleared before setText so the watcher sees the flag off while the text changes.
    this.watchingText = false;
    this.searchEditText.setText(paramCharSequence);
    doSearch();
    // The current description is passed back to super, so the argument fills the search box but
    // never becomes the view's description.
    super.setContentDescription(getContentDescription());
  }
}
