/*
 * Opens EveManagerMainActivity for one of two monthly packs chosen by the clicked view's id,
 * passing a title and a pack code as extras.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.view.View;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveManagerMainActivity;

final class MonthPackClickListener implements View.OnClickListener
{
  final EveOnlineListView owner;

  MonthPackClickListener(EveOnlineListView eveOnlineListView)
  {
    this.owner = eveOnlineListView;
  }

  public final void onClick(View view) {
    String monthCode = null;
    String title = null;
    Intent intent;
    // Runs only when cuuReady is set without cmmReady, or when cttReady is set with neither of the
    // others; an unmatched view id still starts the activity, with both extras null.
    if (((AppCore.cuuReady) && (!AppCore.cmmReady)) || ((AppCore.cttReady) && (!AppCore.cuuReady) && (!AppCore.cmmReady))) {
      switch (view.getId())
      {
      case 2131099829:
        title = "流行无限音乐包";
        monthCode = "810099991108_lxwx";
        break;
      case 2131099830:
        title = "七彩铃音优惠包";
        monthCode = "810099991109_qcly";
        break;
      }
      intent = new Intent(this.owner.activity, EveManagerMainActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("MouthCode", monthCode);
      this.owner.activity.startActivity(intent);
    }
  }
}
