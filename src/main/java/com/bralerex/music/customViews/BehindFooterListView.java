/*
 * Keeps a ListView's last rows reachable above an overlaid navigation bar by appending an
 * invisible copy of that bar's layout as a footer. The footer is built only once, the first time
 * an adapter is set. It is kept in a field so removeFooter can take it off again, and over-scroll
 * is turned off in the same step.
 */
package com.bralerex.music.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.pokemon.music.R;

/**
 * フッター付きListView
 */
public class BehindFooterListView extends ListView {

  /**
   * コンテキスト
   */
  private Context context;

  /**
   * コンストラクタ
   *
   * @param context コンテキスト
   * @param attrs   アトリビュート
   * @param defStyle スタイル
   */
  public BehindFooterListView(final Context context, final AttributeSet attrs,
          final int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * コンストラクタ
   *
   * @param context コンテキスト
   * @param attrs   アトリビュート
   *
   */
  public BehindFooterListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
 * コンストラクタ
 *
 * @param context コンテキスト
 *
 */
  public BehindFooterListView(final Context context) {
    super(context);
    this.context = context;
  }

  /**
   * フッター
   */
  private View footerView;
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setAdapter(final ListAdapter adapter) {
    // The footer count guard makes repeated setAdapter calls add the spacer only once. A footer
    // added by other code before the first setAdapter also skips this block, and footerView then
    // stays unset.
    if (this.getFooterViewsCount() == 0) {
      LayoutInflater layoutInflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      footerView = layoutInflater.inflate(R.layout.global_navi, null);
      // INVISIBLE rather than GONE keeps the footer's measured height, so it takes up space under
      // the bar without drawing anything.
      footerView.setVisibility(View.INVISIBLE);
      addFooterView(footerView);
      setOverScrollMode(OVER_SCROLL_NEVER);
    }
    super.setAdapter(adapter);
  }
  
  /**
   * フッター削除
   */
  public final void removeFooter() {
    removeFooterView(footerView);
  }
}
