/*
 * Replaces TextView's built-in ellipsizing with its own, which can shorten text at the start,
 * middle or end to fit a fixed number of lines. onTextChanged stores the caller's full text and
 * flags an update, and setMaxLines also flags one. On the next onDraw the text is measured with
 * StaticLayout at the content width and trimmed word by word (or character by character when no
 * space is left) until it fits together with an ellipsis. The result is written back with setText
 * while updatingText is set, so onTextChanged does not replace originalText with the shortened
 * string.
 */
package com.bralerex.music.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextViewのラッパー。
 */
public class EllipsizingTextView extends TextView {

  /**
   * 行閾値変更リスナーリスト
   */
  private final List<Object> listeners = new ArrayList();

  /**
   * 最大行数（未設定は0。初期化子を持たないので、親のコンストラクタが設定した値が残る）
   */
  private int maxLines;

  /**
   * 行間の倍率
   */
  private float lineSpacingMultiplier = 1.0F;

  /**
   * 行の間にある余分のスペース
   */
  private float lineSpacingExtra = 0.0F;

  /**
   * 省略モード
   */
  private TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;

  /**
   * テキスト変更中かどうか
   */
  private boolean updatingText;

  /**
   * 更新が必要かどうか
   */
  private boolean needsUpdate;

  /**
   * 省略記号表示かどうか
   */
  private boolean ellipsized;

  /**
   * 元となるテキスト
   */
  private String originalText;

  /**
   * ConstructorEllipsizingTextView
   *
   * @param context コンテキスト
   */
  public EllipsizingTextView(final Context context) {
    super(context);
  }

  /**
   * ConstructorEllipsizingTextView
   *
   * @param context コンテキスト
   * @param attrs   アトリビュート
   */
  public EllipsizingTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * コンストラクタ
   *
   * @param context コンテキスト
   * @param attrs   アトリビュート
   * @param defStyle defStyle
   */
  public EllipsizingTextView(final Context context, final AttributeSet attrs,
          final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * レイアウトを構築
   *
   * @param text テキスト
   * @return エレメント
   */
  private Layout buildLayout(final String text) {
    // Measures against the content width, which is the view width minus horizontal padding, so the
    // result only means something after layout. The line spacing comes from the values captured in
    // setLineSpacing.
    return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft()
            - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
            lineSpacingExtra, false);
  }

  /**
   * 最大行数の取得
   *
   * @return 最大行数
   */
  public int getMaxLines() {
    return maxLines;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onDraw(final Canvas canvas) {

    // Text is recomputed only after onTextChanged or setMaxLines has flagged it; otherwise the
    // current text, possibly already shortened, is drawn as it is.
    if (needsUpdate) {
      // 行数
      int maxLineCount;

      // 戻り値
      String text;
      boolean changed = false;

      // 標準の省略処理を無効化
      super.setEllipsize(null);
      maxLineCount = getMaxLines();
      text = originalText;

      // With maxLines 0 (unset) or a null mode, the original text is kept unchanged.
      if (maxLineCount > 0 && ellipsizeMode != null) {
        Layout lyt = buildLayout(text);
        // No trimming happens when the full text already fits within maxLineCount lines.
        if (lyt.getLineCount() > maxLineCount) {
          changed = true;
          String space;
          String workText;
          switch (ellipsizeMode) {
            case START:
              // START keeps only the last maxLineCount lines. For example, with 5 laid-out lines
              // and a limit of 2 it begins at line index 3 (5 - 2). Leading words are then dropped
              // until "…" plus the rest fits.
              workText = originalText.substring(
                      lyt.getLineStart(lyt.getLineCount() - maxLineCount)).trim();
              while (buildLayout(workText + "…").getLineCount() > maxLineCount) {
                int pos = workText.indexOf(' ');
                if (pos != -1) {
                  workText = workText.substring(pos + 1,
                          workText.length());
                } else {
                  // A single word that is still too long is cut from the front one character at a
                  // time.
                  while (buildLayout(workText + "…").getLineCount()
                          > maxLineCount) {
                    workText = workText.substring(1, workText.length());
                  }
                  break;
                }
              }

              workText = "…" + workText;
              break;
            case MIDDLE:
              // The front part ends on line pos1 and the back part starts on line pos1 + 1. For
              // example, maxLineCount 3 gives pos1 = (int)(1.5 - 0.5) = 1, and maxLineCount 2
              // gives pos1 = (int)0.5 = 0.
              int pos1 = (int) (maxLineCount / 2.0F - 0.5F); // 前部行
              int pos2 = pos1 + 1; // 後部行

              // 前部
              String start = originalText.substring(0,
                      lyt.getLineEnd(pos1)).trim();

              boolean add = false; // 前部テキストに省略記号付加フラグ
              // 複数行表示されてる場合
              int pos;
              // Trailing words are removed from the front part until it fits in pos1 + 1 lines.
              // add becomes true once the trimmed front still fits with " …" appended, and the
              // back part then reserves no room for the ellipsis.
              while (buildLayout(start + " ").getLineCount() > pos1 + 1) {
                pos = start.lastIndexOf(' ');
                if (pos != -1) {
                  start = start.substring(0, pos);
                  if (buildLayout(start + " …").getLineCount() <= pos1 + 1) {
                    // OK
                    add = true;
                    continue;
                  }
                } else {
                  // When no space is left, characters are removed from the end instead.
                  while (buildLayout(start + " ").getLineCount()
                          > pos1 + 1) {
                    start = start.substring(0, start.length() - 1);
                  }
                  break;
                }
              }

              // 後部
              int secondPart = lyt.getLineStart(pos2);
              workText = originalText.substring(secondPart,
                      originalText.length()).trim();

              if (add) {
                space = "";
              } else {
                space = "…";
              }

              // The back part is trimmed from its beginning, first by words and then by
              // characters, until it fits in pos1 + 1 lines along with the ellipsis when the front
              // has not already made room for it.
              while (buildLayout(workText + " " + space).getLineCount()
                      > pos1 + 1) {
                pos = workText.indexOf(' ');
                if (pos != -1) {
                  workText = workText.substring(pos + 1,
                          workText.length());
                } else {
                  while (buildLayout(workText + " " + space).getLineCount()
                          > pos1 + 1) {
                    workText = workText.substring(1, workText.length());
                  }
                  break;
                }
              }

              workText = start + " … " + workText;
              break;
            case END:
              // END keeps the text up to the end of line maxLineCount - 1, so a limit of 2 cuts at
              // getLineEnd(1). Trailing words are then dropped until the text plus "…" fits.
              workText = originalText.substring(0,
                      lyt.getLineEnd(maxLineCount - 1)).trim();

              while (buildLayout(workText + "…").getLineCount() > maxLineCount) {
                int index = workText.lastIndexOf(' ');
                if (index != -1) {
                  workText = workText.substring(0, index);
                } else {
                  while (buildLayout(workText + "…").getLineCount()
                          > maxLineCount) {
                    workText = workText.substring(0, workText.length() - 1);
                  }
                  break;
                }
              }

              workText = workText + "…";
              break;
            default:
              workText = text;
              break;
          }
          text = workText;
        }
      }
      // 最終処理
      if (!text.equals(getText())) {
        updatingText = true;
        try {
          setText(text);
        } finally {
          updatingText = false;
        }
      }
      // Cleared only after setText, so later draws reuse the result until the text or the line
      // limit changes again.
      needsUpdate = false;

      // 省略確認
      if (changed != ellipsized) {
        ellipsized = changed;
        for (Object listener : listeners) {
        }
      }
    }
    super.onDraw(canvas);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onTextChanged(final CharSequence text, final int start,
          final int before, final int after) {
    super.onTextChanged(text, start, before, after);

    // Text set by onDraw itself is ignored here; any other change becomes the new full text and
    // schedules a recompute on the next draw.
    if (!updatingText) {
      originalText = text.toString();
      needsUpdate = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setEllipsize(final TextUtils.TruncateAt truncateAt) {
    // Only records the mode and does not hand it to TextView, so the built-in ellipsizing stays
    // off and onDraw does all the shortening.
    ellipsizeMode = truncateAt;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLineSpacing(final float spacingAdd, final float spacingMultiplier) {
    // The values are kept so that buildLayout measures with the same spacing TextView is given.
    lineSpacingExtra = spacingAdd;
    lineSpacingMultiplier = spacingMultiplier;
    super.setLineSpacing(spacingAdd, spacingMultiplier);
  }

  /**
   * 最大行数の設定
   * @param maxLines 最大行数
   */
  public void setMaxLines(final int maxLines) {
    // Stored in a field as well because onDraw reads the limit through getMaxLines. It also
    // schedules a recompute on the next draw.
    super.setMaxLines(maxLines);
    this.maxLines = maxLines;
    needsUpdate = true;
  }
}
