/*
 * Decides whether a track's content is present locally by looking it up in the repository for the
 * given download category. MUSIC and SPECIAL records must exist and have no blank file name, while
 * a TRY record needs only a non-blank trial URL. Any other category, or a missing record, gives
 * false.
 */
package com.bralerex.music.util;

import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.SpecialFileRepository;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;

/**
 * ダウンロードチェッカー
 */
public final class DownloadChecker {

  /**
   * ダウンロードコンテンツの有効チェック
   *
   * @param music 音楽情報
   * @param category 音楽種別
   * @return 有効：true 無効：false
   */
  public static boolean hasDownloadableContent(final MusicModel music, final DownloadCategory category) {
    boolean status = false;

    switch (category) {
      case MUSIC:
        // MUSIC and TRY look up the record by the music id, while SPECIAL uses the separate
        // special id.
        MusicItem info = MusicRepository.getMusic(music.getId());
        if (null != info) {
          // パスが一つでも空なら無効
          for (String path : info.fileNames) {
            // Returns false at the first blank path. An empty file-name list passes the loop and
            // counts as valid.
            if (AppUtils.isBlank(path)) {
              return status;
            }
          }
          status = true;
        }
        break;
      case SPECIAL:
        SpecialFileInfo specialFile =
                SpecialFileRepository.getSpecialFile(music.getSpecialId());
        if (null != specialFile) {
          // パスが一つでも空なら無効
          for (String path : specialFile.fileNames) {
            if (AppUtils.isBlank(path)) {
              return status;
            }
          }
          status = true;
        }
        break;
      case TRY:
        // ローカルデータ
        TrialFileItem tryFileRecord = TrialFileRepository.getTrialFile(music.getId());
        if (tryFileRecord != null && !AppUtils.isBlank(tryFileRecord.trialUrl)) {
          status = true;
        }
        break;
      default:
        break;
    }
    return status;
  }
}
